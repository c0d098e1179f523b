/*
 * Metal progress bar painter whose text is always drawn in black, at the position
 * getStringPlacement computes.
 */
package com.syvetia.icompx.ui.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.plaf.metal.MetalProgressBarUI;

public class StandardProgressBarUI extends MetalProgressBarUI
{
	@Override
	protected void paintString(Graphics pG, int pX, int pY, int pWidth, int pHeight,
		int pAmountFull, Insets pInsets)
	{
		// The filled amount and insets are ignored here, so the text color stays the same over the
		// filled part.
		Point pt = getStringPlacement(pG, progressBar.getString(), pX, pY, pWidth, pHeight);

		pG.setColor(Color.BLACK);
		pG.drawString(progressBar.getString(), pt.x, pt.y);
	}
}
