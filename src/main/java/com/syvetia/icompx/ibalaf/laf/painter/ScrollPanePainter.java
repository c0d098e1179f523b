/*
 * Draws the scroll pane border as a rounded-rectangle outline and routes background requests to an
 * empty painter. Each public entry point first calls initPainter, which reads the component state,
 * sets insets, canvas size and nine-square caching, and stores a mode in mState. doPaint and
 * getExtendedCacheKeys then read that shared field. initColors reads the border width and colours
 * from the Synth style and stores the colours in numbered slots that getColor reads back.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * 
 * The painter for the LookAndFeel's ScrollPane.
 */
public class ScrollPanePainter extends AbstractRegionPainter {

	static final String ID = "ScrollPane";

	/**
	 * These mode values go into mState. The literal 2 passed to initPainter selects background
	 * setup, which is separate from BORDER_ENABLED_FOCUSED.
	 */
	static final int BACKGROUND_ENABLED = 1;
	static final int BORDER_ENABLED_FOCUSED = 2;
	static final int BORDER_ENABLED = 3;
	/** The current borderWidth; */
	private int mBorderWidth;

	/** The current state. */
	private int mState;

	@Override
	public void paintScrollPaneBorder(final SynthContext pContext, final Graphics pGraphics, final int pX, final int pY, final int pWidth,
			final int pHeight) {
		// initPainter must run first so that mState and the canvas geometry match this context
		// before painting.
		initPainter(pContext, BORDER_ENABLED);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	@Override
	public void paintScrollPaneBackground(final SynthContext pContext, final Graphics pGraphics, final int pX, final int pY, final int pWidth,
			final int pHeight) {
		// The literal 2 selects the background branch of initPainter, which stores
		// BACKGROUND_ENABLED (1) in mState.
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	@Override
	protected void initPainter(final SynthContext pContext, final int pPainterType) {
		initializeColorRepository(pContext);

		final int componentState = pContext.getComponentState();
		setComponent(pContext.getComponent());

		// A border starts in BORDER_ENABLED and switches to BORDER_ENABLED_FOCUSED only when the
		// FOCUSED bit is set in the component state.
		if (pPainterType == BORDER_ENABLED) {
			setInsets(new Insets(8, 8, 8, 8));
			setCanvasSize(new Dimension(122, 24));
			prepare();
			setCacheMode(AbstractRegionPainter.CacheMode.NINE_SQUARE_SCALE);
			mState = BORDER_ENABLED;
			if ((componentState & SynthConstants.FOCUSED) != 0) {
				mState = BORDER_ENABLED_FOCUSED;
			}
		} else if (pPainterType == 2) {
			// Background setup uses 5-pixel insets on the same 122x24 canvas. Any other painter
			// type leaves mState as the previous call set it.
			setInsets(new Insets(5, 5, 5, 5));
			setCanvasSize(new Dimension(122, 24));
			prepare();
			setCacheMode(AbstractRegionPainter.CacheMode.NINE_SQUARE_SCALE);
			mState = BACKGROUND_ENABLED;
		}
	}

	@Override
	protected void doPaint(final Graphics2D pGraphics2D, final float pWidth, final float pHeight, final Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		// An mState value that matches no case paints nothing.
		switch (mState) {
		case BORDER_ENABLED_FOCUSED:
			paintBorderEnabledAndFocused(pGraphics2D);
			break;
		case BORDER_ENABLED:
			paintBorderEnabled(pGraphics2D);
			break;
		case BACKGROUND_ENABLED:
			paintBackgroundEnabled(pGraphics2D);
			break;
		default:
			break;
		}
	}

	/**
	 * Paints the focused border of the ScrollPane.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBorderEnabledAndFocused(final Graphics2D pGraphics2D) {
		paintBorderFocused(pGraphics2D);
	}

	/**
	 * Paints the border of an enabled ScrollPane.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBorderEnabled(final Graphics2D pGraphics2D) {
		RoundRectangle2D rr = decodeRoundRect(0.125f, 0.125f, 2.75f, 2.75f, 8.0f, 8.0f);
		// The stroke width comes from scrollPane.borderWidth, which initColors reads with a
		// default of 1.
		final Stroke s = new BasicStroke(mBorderWidth);
		pGraphics2D.setStroke(s);
		pGraphics2D.setColor(getColor(2));
		drawRoundRectangle(pGraphics2D, rr);
	}

	/**
	 * Paints the focused border of a ScrollPane.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBorderFocused(final Graphics2D pGraphics2D) {

		RoundRectangle2D rr = decodeRoundRect(0.125f, 0.125f, 2.75f, 2.75f, 8.0f, 8.0f);
		// The focused border ignores the configured width and always strokes 2 pixels wide in
		// colour slot 3.
		final Stroke s = new BasicStroke(2);
		pGraphics2D.setStroke(s);
		pGraphics2D.setColor(getColor(3));
		drawRoundRectangle(pGraphics2D, rr);
	}

	/**
	 * Draws the roundrectangle from the internally used RoundRectangle2D object.
	 */
	private void drawRoundRectangle(final Graphics2D pGraphics2D,
			final RoundRectangle2D pRoundRect) {
		// Casting each float to int truncates toward zero, so a decoded x of 4.9 is drawn at 4.
		pGraphics2D.drawRoundRect((int) pRoundRect.getX(), (int) pRoundRect
				.getY(), (int) pRoundRect.getWidth(), (int) pRoundRect
				.getHeight(), (int) pRoundRect.getArcWidth(), (int) pRoundRect
				.getArcHeight());
	}

	/**
	 * Paints the background of an enabled ScrollPane.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBackgroundEnabled(final Graphics2D pGraphics2D) {
	}

	@Override
	protected Object[] getExtendedCacheKeys(final JComponent pComponent) {
		Object[] extendedCacheKeys = null;
		// Each border mode uses its own stroke colour as the extra cache key. The background mode
		// and unknown modes return null.
		switch (mState) {
		case BORDER_ENABLED:
			extendedCacheKeys = new Object[] { getColor(2) };
			break;
		case BORDER_ENABLED_FOCUSED:
			extendedCacheKeys = new Object[] { getColor(3) };
			break;
		case BACKGROUND_ENABLED:
			extendedCacheKeys = null;
			break;
		default:
			break;
		}
		return extendedCacheKeys;
	}

	@Override
	protected void initColors(final SynthContext pContext) {
		final SynthStyle style = pContext.getStyle();
		mBorderWidth = style.getInt(pContext, "scrollPane.borderWidth", 1);

		final Color baseColor = (Color) style.get(pContext,
				"scrollPane.baseColor");
		final Color borderColor = (Color) style.get(pContext,
				"scrollPane.borderColor");

		final Color focusColor = (Color) style.get(pContext,
				"scrollPane.focusedColor");

		// The border colour in slot 2 is read by the plain border, and the focused colour in slot
		// 3 by the focused border.
		rederiveColor(ID, 1, baseColor, 0.f, 0.f, 0.f, 0);
		rederiveColor(ID, 2, borderColor, 0.f, 0.f, 0.f, 0);
		rederiveColor(ID, 3, focusColor, 0.f, 0.f, 0.f, -50);
	}

	@Override
	public String getId() {
		return ID;
	}

}
