/*
 * Paints a panel's rounded background and its layered border directly from Synth style values,
 * bypassing the doPaint path of the base class. The background is a gradient from the foreground
 * color to the background color over a shape rounded on all corners or on the top only. The border
 * is three stacked round-rectangle outlines. Both paint methods read the corner radius into the
 * shared mCornerRadius on each call.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import com.syvetia.icompx.ibalaf.laf.UIPaintUtilities;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;

/**
 * Methods to paint a panel.
 * 
 * 
 */
public class PanelPainter extends AbstractRegionPainter {

	static final String ID = "Panel";

	/**
	 * Set from panel.isHalf on each background paint; true selects the shape rounded only on top.
	 */
	private boolean mIsHalfRound = false;
	private int mCornerRadius = DEFAULT_CORNER;// radius of corner

	private static final int DEFAULT_CORNER = 16;

	@Override
	public void paintPanelBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {

		// Re-read on each call; defaults to 16 when panel.corner is absent.
		mCornerRadius = pContext.getStyle().getInt(pContext, "panel.corner", DEFAULT_CORNER);
		pContext.getStyle().getColor(pContext, ColorType.TEXT_BACKGROUND);
		mIsHalfRound = pContext.getStyle().getBoolean(pContext, "panel.isHalf", false);
		Color uiColor1 = pContext.getStyle().getColor(pContext, ColorType.BACKGROUND);
		Color uiColor2 = pContext.getStyle().getColor(pContext, ColorType.FOREGROUND);

		// Without a background color nothing is painted; a missing foreground color is derived
		// from the background.
		if (uiColor1 != null) {
			if (uiColor2 == null) {
				uiColor2 = rederiveColor(uiColor1, 0.041666687f, -0.028543882f, 0.14509803f, 0);
			}

			// Drawing on a copy keeps the antialiasing hint and paint from leaking into the
			// caller's Graphics; dispose releases the copy.
			Graphics2D g2 = (Graphics2D) pGraphics.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Shape shape;

			if (mIsHalfRound) {
				shape = getHalfRoundRectangle(pX, pY, pWidth, pHeight, mCornerRadius, mCornerRadius);
			} else {
				shape = getRoundRectangle(pX, pY, pWidth, pHeight, mCornerRadius, mCornerRadius);
			}

			// this gradient is used to give a color effect to the complete background of the panel
			setGradientColorArray(new float[] { 0.4f, 1.0f }, new Color[] { uiColor2, uiColor1 });
			// uiColor2, the foreground or derived color, sits at stop 0.4 and uiColor1 at 1.0
			// across the shape's bounds.
			g2.setPaint(decodeDefaultGradient(shape, getMidPoints(), getGredientColors()));
			g2.fill(shape);
			g2.dispose();
		}
	}

	@Override
	public void paintPanelBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {

		mCornerRadius = pContext.getStyle().getInt(pContext, "panel.corner", DEFAULT_CORNER);
		Color borderColor = (Color) pContext.getStyle().get(pContext, "panel.border");

		if (borderColor == null)// set the default color
		{
			// Falls back to the style's foreground color when panel.border is unset.
			borderColor = pContext.getStyle().getColor(pContext, ColorType.FOREGROUND);
		}

		Graphics2D g2 = (Graphics2D) pGraphics.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color color = UIPaintUtilities.deriveColorHSB(borderColor, 0.0f, 0.0f, 0.0f);

		// this code will draw the stroke
		g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 40));
		// Outlines are drawn faintest first. Each ends at the same bottom line, pY + pHeight - 1,
		// but starts 2, 1 and 0 pixels lower, so the opaque outline at the top is drawn last, over
		// the fainter ones.
		g2.drawRoundRect(pX, pY + 2, pWidth - 1, pHeight - 3, mCornerRadius, mCornerRadius);
		g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 90));
		g2.drawRoundRect(pX, pY + 1, pWidth - 1, pHeight - 2, mCornerRadius, mCornerRadius);
		g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 255));
		g2.drawRoundRect(pX, pY, pWidth - 1, pHeight - 1, mCornerRadius, mCornerRadius);

		g2.dispose();
	}

	private Shape getRoundRectangle(float pX, float pY, float pWidth, float pHeight, float pArcWidth, float pArcHeight) {
		return new RoundRectangle2D.Float(pX, pY, pWidth, pHeight, pArcWidth, pArcHeight);
	}

	/**
	 * Rounds only the top corners, using quadratic curves whose control point is the corner and
	 * the arc values as the full offset; the bottom corners are square. Example: x 0, y 0, width
	 * 100, height 40, arc 16 runs the top edge from 16 to 84, then curves down to (100, 16).
	 */
	private Shape getHalfRoundRectangle(float pX, float pY, float pWidth, float pHeight, float pArcWidth, float pArcHeight) {
		Path2D path = new Path2D.Float();
		path.reset();
		path.moveTo(pX + pArcWidth, pY);
		path.lineTo(pX + pWidth - pArcWidth, pY);
		path.quadTo(pX + pWidth, pY, pX + pWidth, pY + pArcHeight);
		path.lineTo(pX + pWidth, pY + pHeight);
		path.lineTo(pX, pY + pHeight);
		path.lineTo(pX, pY + pArcHeight);
		path.quadTo(pX, pY, pX + pArcWidth, pY);
		path.closePath();
		return path;
	}

	/**
	 * Empty because painting happens directly in paintPanelBackground and paintPanelBorder.
	 */
	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

	}

	@Override
	protected void initColors(SynthContext pContext) {
	}

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
	}

	@Override
	public String getId() {
		return ID;
	}

}
