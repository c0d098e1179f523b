package com.syvetia.icompx.ui.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background is a diagonal gradient from its upper left colour to its lower right
 * colour.
 */
public class GradientPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * @param pColor the upper left colour, also the lower right one until it is set
	 */
	public GradientPanel(Color pColor) {
		mUpperLeftColor = pColor;
		mLowerRightColor = pColor;
	}

	public void setLowerRightColor(Color pColor) {
		mLowerRightColor = pColor;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics pG) {
		// A copy is painted and disposed, so the paint set here does not reach the border and
		// children painted afterwards.
		final Graphics2D g2 = (Graphics2D) pG.create();
		// Built on each paint from the current size, so the gradient follows resizing; the fill
		// covers the whole panel.
		g2.setPaint(new GradientPaint(0, 0, mUpperLeftColor, getWidth(), getHeight(), mLowerRightColor));
		g2.fillRect(0, 0, getWidth(), getHeight());
		g2.dispose();
	}

	private final Color mUpperLeftColor;
	private Color mLowerRightColor;
}
