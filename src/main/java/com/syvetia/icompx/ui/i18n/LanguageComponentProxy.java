/*
 * Turns a selectedLanguage property set on the proxy into a LanguageManager language change; all
 * other behaviour comes from AbstractProxy.
 */
package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertySetter;

import org.springframework.beans.factory.annotation.Required;

/**
 * The proxy for the LanguageComponent. It uses the {@code LanguageManager} to perform its job.
 */
@ComponentDictionary(classpaths="classpath:/config/icompx/ui/language-properties.xml")
public class LanguageComponentProxy
	extends AbstractProxy
	{
	public LanguageManager getLanguageManager()
		{
		return mLanguageManager;
		}
	
	/**
	 * Must be set before setSelectedLanguage runs, since that method dereferences it.
	 */
	@Required
	public void setLanguageManager(LanguageManager pLanguageManager)
		{
		mLanguageManager = pLanguageManager;
		}
	
	@Override
	protected void containerStarted()
		{
		super.containerStarted();
		}
	
	/**
	 * The id is checked by computeLanguage before anything is stored, so an unknown name such as
	 * "german" leaves both the field and the manager unchanged.
	 */
	@ComponentPropertySetter
	void setSelectedLanguage(String pLanguage)
		{
		LanguageManager.Language language;
		try
			{
			language = LanguageManager.computeLanguage(pLanguage);
			}
		catch (final IllegalArgumentException e)
			{
			getLogger().warn("Unknown language received %s. Ignoring", e, pLanguage);
			return;
			}
		mSelectedLanguage = pLanguage;
		getLogger().info("Language is now set to %s",mSelectedLanguage);
		// Unlike LanguageComponent, the field is updated directly here rather than through the
		// manager's change event.
		mLanguageManager.setLanguage(language);
		}

	@ComponentProperty(definition="LanguageComponent.SelectedLanguage")
	private String mSelectedLanguage;
	
	private LanguageManager mLanguageManager;
	}
