/*
 * Binds one dictionary name to a language manager, so callers can look up translations by key
 * alone. Both lookups pass the stored dictionary to the manager.
 */
package com.syvetia.icompx.ui.i18n;

public class ResourceDictionary
{
	public ResourceDictionary(final LanguageManager pLanguageManager, final String pDictionary)
	{
		mLanguageManager = pLanguageManager;
		mDictionary = pDictionary;
	}
	
	public String getString(final String pKey)
	{
		return mLanguageManager.getTranslated(mDictionary,pKey);
	}

	public String getStringEx(final String pKey, final Object... pValues)
	{
		return mLanguageManager.getTranslatedEx(mDictionary, pKey, pValues);
	}

	public String getDictionary()
	{
		return mDictionary;
	}
	
	
	private final LanguageManager mLanguageManager;
	private final String mDictionary;

}
