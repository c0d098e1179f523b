package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icompx.ui.i18n.LanguageManager;

/**
 * Default check translator that takes a language manager, a dictionary name and
 * prefix string and transforms a check name into a tranlsation based on this.
 */
public class DefaultCheckTranslator implements CheckTranslator {
	private final String mDictionary;
	private final String mPrefix;
	private final LanguageManager mLanguageManager;

	/**
	 * Construct a DefaultCheckTranslator providing relevant information for nls.
	 * @param pLanguageManager the manager that provided the dictionay translated into
	 * @param pDictionary the name of the dictionary to use in order to translate
	 * @param pPrefix the prefix used in the dictionary
	 */
	public DefaultCheckTranslator(LanguageManager pLanguageManager,
			String pDictionary, String pPrefix) {
		mLanguageManager = pLanguageManager;
		mDictionary = pDictionary;
		mPrefix = pPrefix;
	}

	@Override
	public String translateCheckName(Check pCheck) {
		// The key is the prefix, a dot and the check name; for example prefix "checks" and check
		// "door" give "checks.door".
		return mLanguageManager.getTranslated(mDictionary, mPrefix + "." + pCheck.getName());
	}
}
