/*
 * Stops this service when the language manager it listens to reports a change to its "language"
 * property. Setting the manager also registers this object as its listener, so nothing is stopped
 * until that setter has run. The start and stop hooks do nothing.
 */
package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.beans.factory.annotation.Required;

public class LanguageStopper extends AbstractService implements PropertyChangeListener
{
	@Override
	public void propertyChange(final PropertyChangeEvent pEvt)
	{
		// Events from any other source are ignored, even if they carry a language property.
		if (pEvt.getSource()!=mLanguageManager)
			return;
		
		if (pEvt.getPropertyName()=="language")
		{
			getLogger().info("Received language property change. Stopping service...");
			internalStop();
		}
	}
	
	@Override
	public Service.Category getCategory()
	{
		return Service.Category.OUTPUT;
	}

	@Override
	protected void doStart() throws Exception
	{
	}

	@Override
	protected void doStop() throws Exception
	{
	}

	@Required
	public void setLanguageManager(final LanguageManager pLanguageManager)
	{
		mLanguageManager = pLanguageManager;
		mLanguageManager.addPropertyChangeListener(this);
	}
	
	
	
	private LanguageManager mLanguageManager;
}
