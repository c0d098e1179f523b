/*
 * Paints the tabbed pane content area as two nested rounded rectangles: an outer one in a flat
 * border colour and an inner one with a five-stop gradient. paintTabbedPaneContentBackground calls
 * initPainter with type 2, which sizes the canvas to the component, sets 10-pixel insets, turns
 * caching off and sets mState. doPaint then prepares for the given size and draws. initColors
 * builds the colour slots and both named gradients from the style's tabPanel colours.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * 
 * The painter for the LookAndFeel's TabbedPane.
 */
public class TabbedPanePainter extends AbstractRegionPainter {

	static final String ID = "TabbedPane";

	static final int BACKGROUND_ENABLED = 1;

	/**
	 * The field starts at 2, but doPaint paints the same enabled background for every value, so it
	 * does not change the result.
	 */
	private int mState = 2;

	@Override
	public void paintTabbedPaneContentBackground(final SynthContext pContext,
			final Graphics pGraphics, final int pX, final int pY,
			final int pWidth, final int pHeight) {
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	@Override
	protected void doPaint(final Graphics2D pGraphics2D, final float pWidth,
			final float pHeight, final Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		switch (mState) {
		case BACKGROUND_ENABLED:
			paintBackgroundEnabled(pGraphics2D);
			break;
		default:
			paintBackgroundEnabled(pGraphics2D);
			break;
		}

	}

	/**
	 * Paints the background of the JTabbedPane itself.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	protected void paintBackgroundEnabled(final Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeRoundRect(0, 0, 3, 3, 12, 12);
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect,
				GRADIENT_BACKGROUND_ENABLED));
		pGraphics2D.fill(roundRect);

		// The inner shape uses the coordinates 0.1 and 2.9 with a smaller arc of 10 and is filled
		// over the outer shape with the multi-stop gradient.
		roundRect = decodeRoundRect(0.1f, 0.1f, 2.9f, 2.9f, 10, 10);
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect,
				GRADIENT_BACKGROUND_ENABLED_1));
		pGraphics2D.fill(roundRect);

	}

	@Override
	protected void initPainter(final SynthContext pContext,
			final int pPainterType) {
		initializeColorRepository(pContext);
		// Only type 2 sets the component, canvas and caching. Other types just refresh the colour
		// repository.
		if (pPainterType == 2) {
			setComponent(pContext.getComponent());
			setCanvasSize(getComponent().getSize());
			setInsets(new Insets(10, 10, 10, 10));
			setCacheMode(AbstractRegionPainter.CacheMode.NO_CACHING);
			mState = BACKGROUND_ENABLED;
		}
	}

	@Override
	protected void initColors(final SynthContext pContext) {
		final SynthStyle style = pContext.getStyle();
		final Color baseColor = (Color) style.get(pContext,
				"tabPanel.baseColor");
		final Color borderColor = (Color) style.get(pContext,
				"tabPanel.borderColor");

		rederiveColor(ID, 1, borderColor, 0.f, 0.f, 0.f, 0);
		rederiveColor(ID, 2, baseColor, 0.037499964f, -0.015063753f,
				0.0745098f, 0);
		rederiveColor(ID, 3, baseColor, -0.006944418f, -0.023603365f,
				0.10196078f, 0);
		rederiveColor(ID, 4, baseColor, 0.0041666627f, -0.014808668f,
				0.062745094f, 0);
		rederiveColor(ID, 5, baseColor, 0.03273815f, -0.0047185514f,
				0.007843137f, 0);
		rederiveColor(ID, 6, baseColor, 0.020833313f, -0.00803262f,
				-0.027450979f, 0);

		// Both stops use slot 1, the border colour, so this gradient paints a flat fill.
		initGradientColor(GRADIENT_BACKGROUND_ENABLED, 2).append(0.0f, 1)
				.append(1.0f, 1);
		// The stops at 0.0, 0.1, 0.4, 0.7 and 0.9 take slots 2 to 6, each a shifted variant of the
		// base colour.
		initGradientColor(GRADIENT_BACKGROUND_ENABLED_1, 5).append(0.0f, 2)
				.append(0.1f, 3).append(0.4f, 4).append(0.7f, 5).append(0.9f, 6);

	}

	@Override
	public String getId() {
		return ID;
	}

	static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
	static final String GRADIENT_BACKGROUND_ENABLED_1 = "GradientBackgroundEnabled1";
}
