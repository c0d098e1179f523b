package com.syvetia.icompx.ui.widget;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalSeparatorUI;

/**
 * Separator UI delegate that paints the line only when visible; a ghost separator keeps its size
 * in the layout and paints nothing.
 */
public class SeparatorUI extends MetalSeparatorUI
{
	public SeparatorUI(boolean pVisible)
	{
		mVisible = pVisible;
	}

	@Override
	public void paint(Graphics pG, JComponent pComp)
	{
		// Only painting is skipped; the Metal delegate still reports the size, so the layout is
		// the same either way.
		if (mVisible)
		{
			super.paint(pG, pComp);
		}
	}

	private final boolean mVisible;
}
