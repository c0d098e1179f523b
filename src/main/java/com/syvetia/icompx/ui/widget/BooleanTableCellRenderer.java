/*
 * Shows a boolean table cell as one of two small icons, with a constructor flag choosing which
 * icon stands for true.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	private final Icon[] mIcons;

	public BooleanTableCellRenderer(boolean pInvert) {
		final ResourceManager rm = ResourceManager.getInstance();
		final ImageIcon ok = rm.getImageIcon("icompx/main/goodsmall");
		final ImageIcon error = rm.getImageIcon("icompx/main/badsmall");
		// Index 1 is the icon shown for Boolean.TRUE: without pInvert that is the good icon, and
		// with pInvert it is the bad one.
		mIcons = pInvert ? new Icon[] { ok, error } : new Icon[] { error, ok };
	}

	@Override
	protected void setValue(Object pValue) {
		// Anything other than Boolean.TRUE, including null, selects index 0; this override sets
		// only the icon and no text.
		setIcon(mIcons[Boolean.TRUE.equals(pValue) ? 1 : 0]);
	}
}
