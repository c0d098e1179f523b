/*
 * Shows LanguageManager.Language entries in a combo box by their translated name. The name is
 * looked up under a fixed key in the ui dictionary, and the text is passed to a stock combo box
 * renderer, so cells look like default ones.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.LanguageManager;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * This class allows the dropdown combo box to use the translated values.
 */
public class LanguageListCellRenderer extends BasicComboBoxRenderer
{
	public LanguageListCellRenderer(LanguageManager pLanguageManager)
	{
		mLanguageManager = pLanguageManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component getListCellRendererComponent(JList pList, Object pValue, int pIndex,
		boolean pIsSelected, boolean pHasFocus)
	{
		// The list must hold only Language values; any other value makes this cast throw
		// ClassCastException.
		final LanguageManager.Language language = (LanguageManager.Language) pValue;
		return mOriginalRenderer.getListCellRendererComponent(pList, mLanguageManager.getTranslated(
			DICTIONARY, "icomp.extensions.ui.languageId", language), pIndex, pIsSelected, pHasFocus);
	}

	private final static String DICTIONARY = "icompx/ui/ui";
	private static final long serialVersionUID = 1L;
	private final LanguageManager mLanguageManager;
	/**
	 * Taken from a new JComboBox, so it uses the look and feel active when this renderer is
	 * constructed.
	 */
	private final ListCellRenderer mOriginalRenderer = new JComboBox<LanguageManager.Language>()
		.getRenderer();

}
