/*
 * Exposes the LanguageManager's current language as the component property selectedLanguage. The
 * setter pushes a new language into the manager, and the manager's language change event, caught
 * in propertyChange, updates the field and publishes it. setLanguageManager must run first, since
 * both the initial value and the listener registration come from it.
 */
package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.core.property.WeakPropertyChangeListener;

import java.beans.PropertyChangeEvent;

import org.springframework.beans.factory.annotation.Required;

@ComponentDictionary(classpaths="classpath:/config/icompx/ui/language-properties.xml")
public class LanguageComponent
	extends AbstractComponent
	{
	@Required
	public void setLanguageManager(LanguageManager pLanguageManager)
		{
		mLanguageManager = pLanguageManager;
		// Seeds the property with the language id, e.g. "french" for Language.FRENCH, so the
		// getter has a value before any change event arrives.
		mSelectedLanguage = mLanguageManager.getLanguage().toString();
		
		mLanguageManager.addPropertyChangeListener(new WeakPropertyChangeListener(this));
		}
	
	public void propertyChange(PropertyChangeEvent pEvt)
		{
		// Only language events from this component's own manager are handled here; every other
		// event goes to the base class.
		if (pEvt.getSource() == mLanguageManager && pEvt.getPropertyName() == LanguageManager.LANGUAGE_PROPERTY)
			{
			LanguageManager.Language language = (LanguageManager.Language)pEvt.getNewValue();
			mSelectedLanguage = language.toString();
			changeProperty("selectedLanguage", mSelectedLanguage, -1);
			}
		else super.propertyChange(pEvt);
		}
	
	
	@ComponentPropertyGetter(definition="LanguageComponent.SelectedLanguage")
	String getSelectedLanguage()
		{
		return mSelectedLanguage;
		}
	
	/**
	 * Sets the language on the manager, whose change this component publishes; unknown names are
	 * logged and ignored.
	 */
	@ComponentPropertySetter(definition="LanguageComponent.SelectedLanguage")
	void setSelectedLanguage(String pSelectedLanguage)
		{
		LanguageManager.Language language;
		try
			{
			language = LanguageManager.computeLanguage(pSelectedLanguage);
			}
		catch (final IllegalArgumentException e)
			{
			getLogger().warn("Unknown language received %s. Ignoring", e, pSelectedLanguage);
			return;
			}
		// mSelectedLanguage is not assigned here; it changes only when the manager fires its
		// language event back into propertyChange.
		mLanguageManager.setLanguage(language);
		}
	
	@ComponentProperty(definition="LanguageComponent.SelectedLanguage")
	String mSelectedLanguage;
	private LanguageManager mLanguageManager;
	}
