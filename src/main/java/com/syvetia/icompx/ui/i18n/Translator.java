/*
 * Declares lookup of a translated string by dictionary and key, with change notification.
 */
package com.syvetia.icompx.ui.i18n;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/** Translator service interface. */
public interface Translator extends PropertyChangeProvider
{
	public String getTranslated(String pDictionary, String pString);
}
