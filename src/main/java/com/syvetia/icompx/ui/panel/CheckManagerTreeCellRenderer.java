/*
 * Draws each node of a check tree with an icon and a font that reflect the check's state. Active
 * checks get bold text and an icon picked by their result, while inactive checks get plain text
 * and one shared disabled icon. Every other node shows its toString text in plain font with the
 * folder icons. When a CheckTranslator has been set, it supplies the shown name.
 */
package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.checks.Check;
import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.Component;
import java.awt.Font;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CheckManagerTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Map<CheckResult, Icon> mActiveIcons;
	private final Icon mNotActiveIcon;
	private Font mActiveFont;
	private Font mNotActiveFont;
	private CheckTranslator mCheckTranslator;

	public CheckManagerTreeCellRenderer() {
		ResourceManager rm = ResourceManager.getInstance();
		String p = "icompx/icons/";

		mActiveIcons = new EnumMap<CheckResult, Icon>(CheckResult.class);
		mActiveIcons.put(CheckResult.UNKNOWN, rm.getImageIcon(p + "question"));
		mActiveIcons.put(CheckResult.OK, rm.getImageIcon(p + "check"));
		mActiveIcons.put(CheckResult.WARNING, rm.getImageIcon(p + "exclamation"));
		mActiveIcons.put(CheckResult.ERROR, rm.getImageIcon(p + "cross"));

		mNotActiveIcon = rm.getImageIcon(p + "disabled");

		setOpenIcon(rm.getImageIcon(p + "folder"));
		setClosedIcon(rm.getImageIcon(p + "folder"));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree pTree, Object pValue, boolean pSel, boolean pExpanded,
			boolean pLeaf, int pRow, boolean pHasFocus) {
		// The fonts are derived once, on the first render that has a font, because the base font
		// comes from the component and may still be null.
		if (mActiveFont == null) {
			Font f = getFont();
			if (f != null) {
				mActiveFont = f.deriveFont(Font.BOLD);
				mNotActiveFont = f.deriveFont(Font.PLAIN);
			}
		}

		String text;
		if (pValue instanceof Check) {
			Check c = (Check) pValue;
			if (mCheckTranslator != null) {
				text = mCheckTranslator.translateCheckName(c);
			} else {
				text = c.getName();
			}
			if (c.isActive()) {
				setFont(mActiveFont);
				// The leaf icon is a single setting of the whole renderer, so it is set again for
				// each check before the superclass reads it.
				setLeafIcon(mActiveIcons.get(c.getResult()));
			} else {
				setFont(mNotActiveFont);
				setLeafIcon(mNotActiveIcon);
			}
		} else {
			text = pValue.toString();
			setFont(mNotActiveFont);
		}

		// The display text is passed in place of the node, so the superclass shows the translated
		// or plain name.
		return super.getTreeCellRendererComponent(pTree, text, pSel, pExpanded, pLeaf, pRow, pHasFocus);
	}

	public void setCheckTranslator(CheckTranslator pCheckTranslator) {
		mCheckTranslator = pCheckTranslator;
	}
}
