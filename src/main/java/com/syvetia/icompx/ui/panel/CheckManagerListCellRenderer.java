/*
 * Renders each Check in a JList as its name, translated when a CheckTranslator is set, otherwise
 * taken from Check.getName. Active checks get a bold font and an icon chosen by their result, and
 * inactive checks get a plain font and one shared disabled icon. Icons are loaded once in the
 * constructor, while the two fonts are derived from the renderer's own font on the first render.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.Component;
import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

public class CheckManagerListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;
	
	private final Map<CheckResult, Icon> mActiveIcons;
	private final Icon mNotActiveIcon;
	
	private Font mActiveFont;
	private Font mNotActiveFont;
	
	private CheckTranslator mCheckTranslator;
	
	public CheckManagerListCellRenderer() {
		ResourceManager rm = ResourceManager.getInstance();
		String p = "icompx/icons/";
		// Icons are keyed by CheckResult, so a result without an entry here makes setIcon receive
		// null and the cell shows no icon.
		mActiveIcons = new EnumMap<CheckResult, Icon>(CheckResult.class);
		mActiveIcons.put(CheckResult.UNKNOWN, rm.getImageIcon(p+"question"));
		mActiveIcons.put(CheckResult.OK, rm.getImageIcon(p+"check"));
		mActiveIcons.put(CheckResult.WARNING, rm.getImageIcon(p+"exclamation"));
		mActiveIcons.put(CheckResult.ERROR, rm.getImageIcon(p+"cross"));
		mNotActiveIcon = rm.getImageIcon(p+"disabled");
	}
	
	@Override
	public Component getListCellRendererComponent(JList pList, Object pValue,
			int pIndex, boolean pIsSelected, boolean pCellHasFocus) {
		
		// The fonts are built from the label font at the first render and then reused. If getFont
		// returns null they stay null, and the next call tries again.
		if (mActiveFont == null) {
			Font f = getFont();
			if (f != null) {
				mActiveFont = f.deriveFont(Font.BOLD);
				mNotActiveFont = f.deriveFont(Font.PLAIN);
			};
		}
		
		// Every list value must be a Check; any other value throws ClassCastException here.
		Check c = (Check)pValue;
		
		String text;
		if (mCheckTranslator != null) {
			text = mCheckTranslator.translateCheckName(c);
		} else {
			text = c.getName();
		}
		
		// The translated text goes to the default renderer, which sets text, colours and border.
		// Font and icon are overridden only afterwards, so the default settings do not replace
		// them.
		super.getListCellRendererComponent(pList, text, pIndex, pIsSelected, pCellHasFocus);
		if (c.isActive()) {
			setFont(mActiveFont);
			setIcon(mActiveIcons.get(c.getResult()));
		} else {
			setFont(mNotActiveFont);
			setIcon(mNotActiveIcon);
		}

		return this;
	}
	
	/**
	 * Sets the check translator to use.
	 */
	public void setCheckTranslator(CheckTranslator pCheckTranslator) {
		mCheckTranslator = pCheckTranslator;
	}
}
