/*
 * Converts a language id such as "italian" to its Language; an unknown id throws
 * IllegalArgumentException.
 */
package com.syvetia.icompx.ui.i18n;

import java.beans.PropertyEditorSupport;

public class LanguagePropertyEditor
	extends PropertyEditorSupport
	{
	@Override
	public void setAsText(String pText)
		{
		setValue(LanguageManager.computeLanguage(pText));
		}
	}
