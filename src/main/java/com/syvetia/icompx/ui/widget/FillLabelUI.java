package com.syvetia.icompx.ui.widget;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLabelUI;

/**
 * Label UI delegate that fills the whole label with one colour before painting its text.
 */
public class FillLabelUI extends MetalLabelUI
{
	public FillLabelUI(Color pFillColor)
	{
		mFillColor = pFillColor;
	}

	/**
	 * Filling here, not in paint, covers the whole label whether or not it is opaque, and the text
	 * is then painted on top.
	 */
	@Override
	public void update(Graphics pG, JComponent pComp)
	{
		pG.setColor(mFillColor);
		pG.fillRect(0, 0, pComp.getWidth(), pComp.getHeight());
		paint(pG, pComp);
	}

	private final Color mFillColor;
}
