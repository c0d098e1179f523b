/*
 * Label painter that draws the label normally and then draws a status image in its lower left
 * corner.
 */
package com.syvetia.icompx.ui.widget;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLabelUI;

public class StatusIconUI extends MetalLabelUI
{

	public static final int X_OFFSET = 0;
	public static final int Y_OFFSET = 0;

	@Override
	public void paint(Graphics pG, JComponent pComp)
	{
		// Paint the actual label
		super.paint(pG, pComp);
		// The image sits against the bottom edge: a height of 32 and an icon height of 12 give y =
		// 20 at x = 0. setStatusImage must be called before the first paint.
		Dimension d = pComp.getSize();
		pG.drawImage(mStatusIcon.getImage(), X_OFFSET, d.height - mStatusIcon.getIconHeight()
		- Y_OFFSET, null);
	}

	public void setStatusImage(ImageIcon pImage)
	{
		mStatusIcon = pImage;
	}

	private ImageIcon mStatusIcon;

}
