/*
 * Paints a tooltip background as two rounded rectangles, each filled with a named gradient, using
 * colors derived from tooltip.baseColor and tooltip.borderColor in the Synth style.
 * paintToolTipBackground first runs initPainter, which reads the corner arc and sets up the canvas
 * without caching. For right-to-left components the drawing is mirrored, and doPaint then fills
 * both shapes.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthContext;

public class ToolTipPainter extends AbstractRegionPainter {

	static final String ID = "ToolTip";

	// Gradients
	static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
	static final String GRADIENT_BACKGROUND_ENABLED_1 = "GradientBackgroundEnabled1";

	@Override
	public void paintToolTipBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, 2);
		if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		} else {
			// The transform moves to the paint origin, flips x, then shifts back by the width, so
			// local x maps to pX + pWidth - x. The origin is passed as 0,0 because the offset now
			// lives in the transform.
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1D, 1D);
			transform.translate(-pWidth, 0D);
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	@Override
	protected void initPainter(SynthContext pContext, int pColorType) {
		initializeColorRepository(pContext);
		// Falls back to 4 when the style has no tooltip.arcWidth, replacing the field's initial 8
		// on every init.
		int arc = pContext.getStyle().getInt(pContext, "tooltip.arcWidth",4);
		mArcWidth = arc;
		if (pColorType == 2) {
			setComponent(pContext.getComponent());
			// Uses a 10 by 10 canvas with 1-pixel insets; with caching off, every paint redraws.
			setInsets(new Insets(1, 1, 1, 1));
			setCanvasSize(new Dimension(10, 10));
			setCacheMode(CacheMode.NO_CACHING);
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		paintBackgroundEnabled(pGraphics2D);
	}

	protected void paintBackgroundEnabled(Graphics2D pGraphics2D) {
		// Fills the outer shape first, then fills the smaller inner shape over it with the second
		// gradient.
		RoundRectangle2D roundRect = decodeRoundRect(0, 0, 3, 3, getArcWidth(), getArcWidth());
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, GRADIENT_BACKGROUND_ENABLED));
		pGraphics2D.fill(roundRect);
		roundRect = decodeRoundRect(1, 1, 2, 2, getArcWidth(), getArcWidth());
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, GRADIENT_BACKGROUND_ENABLED_1));
		pGraphics2D.fill(roundRect);
	}

	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = (Color) pContext.getStyle().get(pContext, "tooltip.baseColor");
		Color borderColor = (Color) pContext.getStyle().get(pContext, "tooltip.borderColor");

		// Slot 1 comes from the border color and slots 2 to 4 from the base color. The gradients
		// below refer to these slots by number.
		rederiveColor(ID, 1, borderColor, 0F, 0F, 0F, 0);
		rederiveColor(ID, 3, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
		rederiveColor(ID, 4, baseColor, 0f, 0f, 0f, 0);
		rederiveColor(ID, 2, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
		
		// The first gradient names slot 1 at both stops, and the second names slots 3, 4 and 2 at
		// stops 0, 0.2 and 0.5.
		initGradientColor(GRADIENT_BACKGROUND_ENABLED, 2).append(0f, 1).append(1f, 1);
		initGradientColor(GRADIENT_BACKGROUND_ENABLED_1, 3).append(0f, 3).append(0.2f, 4).append(0.5f, 2);

	}

	private float getArcWidth() {
		return mArcWidth;
	}

	@Override
	public String getId() {
		return ID;
	}

	private float mArcWidth = 8;
	
	
}
