package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.util.Logger;

import java.util.Collection;
import java.util.Iterator;

/**
 * Check translation completeness for a given language.
 * Set reference and checked languages, dictionaries and call
 * the check method. When to be translated message are found 
 * the 'onTodoTranslation' method is called. This package implementation
 * prints a warning in logs.
 */
public class LanguageChecker
	{
	/**
	 * Test mode wraps real translations in [..], so only the "!!!" fallback marks a missing key.
	 */
	public LanguageChecker()
		{
		mManager.setTestMode(true);
		}
	
	public void setReferenceLanguage(String pLanguage)
		{
		mReference = LanguageManager.computeLanguage(pLanguage);
		}
	
	public void setCheckedLanguage(String pLanguage)
		{
		mChecked = LanguageManager.computeLanguage(pLanguage);
		}
	
	public void setDictionaries(Collection<String> pDictionaries)
		{
		mDictionaries = pDictionaries;
		}
	
	public void check()
		{
		// Every key in the reference bundle is checked against the checked language; keys present
		// only in the checked language are not reported.
		for (String dictionary: mDictionaries)
			{
			Iterator<String> refIt = mManager.getKeyIterator(dictionary, mReference);
			while (refIt.hasNext())
				{
				String key = refIt.next();
				String translated = mManager.getTranslated(dictionary, key, mChecked);
				// A "!!!" result only happens when no translation was found. A reference language
				// must not be set on mManager, or a missing key could fall back to it and go
				// unreported.
				if (translated.startsWith("!!!")) onTodoTranslation(dictionary, key);
				}
			}
		}
	
	/**
	 * A to be translated message is found
	 * @param pDictionary
	 * @param pKey
	 */
	protected void onTodoTranslation(String pDictionary, String pKey)
		{
		mLogger.warn("The key [%s] is not translated in dictionary [%s] for language [%s]",
			pKey, pDictionary, mChecked);
		}

	private final LanguageManager mManager = new LanguageManager();
	private Collection<String> mDictionaries;
	private LanguageManager.Language mReference,
	                             mChecked;
	private final Logger mLogger = Logger.getLogger(LanguageChecker.class);
	}
