/*
 * Prepares check names and message arguments for translation. Check names are reduced to their
 * last dot-separated segment and prefixed with "bms.". Arguments that are strings, or lists made
 * only of strings, are looked up in a ResourceDictionary, and every other argument is passed
 * through unchanged.
 */
package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icompx.ui.i18n.LanguageManager;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public final class TranslationUtils {
	private TranslationUtils() {
	}

	/* ------------------------------------------------------------------------ */
	/* static use members */
	/* ------------------------------------------------------------------------ */

	public static final String TRANSLATION_TAG_CHECK_NAME_PREFIX = "bms";
	public static final String CHECK_NAME_TRANSLATION_TAG_DICTIONARY = "bms/common/ui/MessagePopupComponent";

	/* ------------------------------------------------------------------------ */
	/* static helper methods */
	/* ------------------------------------------------------------------------ */

	public static Object[] checkAndConvertAdditionnalArguments(final ResourceDictionary pRes,
			final Object... pAddInfos) {
		// The output keeps the same length and positions as the input, with only translatable
		// entries replaced.
		final Object[] ret = new Object[pAddInfos.length];
		for (int i = 0; i < pAddInfos.length; i++) {
			Object o = pAddInfos[i];
			if (o instanceof String) {
				ret[i] = pRes.getString((String) o);
			} else if (o instanceof List<?>) {
				// A list is translated only if every element is a String. An empty list therefore
				// becomes a new empty list, while a mixed list is kept as the same object.
				boolean b = true;
				List<?> list = (List<?>) o;
				for (Object x : list) {
					if (!(x instanceof String)) {
						b = false;
						break;
					}
				}
				if (b) {
					@SuppressWarnings("unchecked")
					final List<String> strings = (List<String>) list;
					final List<String> retStrings = new ArrayList<String>(strings.size());
					for (String string : strings) {
						retStrings.add(pRes.getString(string));
					}
					ret[i] = retStrings;
				} else {
					ret[i] = o;
				}
			} else {
				ret[i] = o;
			}
		}
		return ret;
	}

	public static String convertCheckNameToTranslationTag(final String pCheckName) {
		// Splits on a literal dot, so "a.b.CheckX" becomes "bms.CheckX"; a name with no dot is
		// used whole.
		String[] res = pCheckName.split("\\."); //$NON-NLS-1$
		return TRANSLATION_TAG_CHECK_NAME_PREFIX + "." + res[res.length - 1]; //$NON-NLS-1$ 
	}

	public static List<String> convertCheckNameToTranslationTag(final List<String> pCheckNames) {
		List<String> ret = new ArrayList<String>(pCheckNames.size());
		for (String checkName : pCheckNames) {
			ret.add(convertCheckNameToTranslationTag(checkName));
		}
		return ret;
	}

	/**
	 * This manager is fetched once, when the class is initialised.
	 */
	public static final LanguageManager LANGUAGE_MANAGER = ResourceManager.getLanguageManagerInstance();
}
