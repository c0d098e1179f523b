package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * 
 * Painter for scrollbar track. The ScrollBar track is painted with solid
 * colors.
 * 
 * 
 */
public class ScrollBarScrollBarTrackPainter extends AbstractRegionPainter {
	/**
	 * Bit flags for the track state; only one of them is held in mState at a time.
	 */
	static final int BACKGROUND_DISABLED = 1;
	static final int BACKGROUND_ENABLED = 1 << 1;

	/** The current state. */
	private int mState;

	/**
	 * Initialises the painter and paints the track background.
	 * 
	 * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#paintScrollBarTrackBackground(javax.swing.plaf.synth.SynthContext,
	 *      java.awt.Graphics, int, int, int, int)
	 */
	@Override
	public void paintScrollBarTrackBackground(final SynthContext pContext,
			final Graphics pGraphics, final int pX, final int pY,
			final int pWidth, final int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
		this.paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	/**
	 * Initialises the painter and paints the track background for the given
	 * orientation.
	 * 
	 * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#paintScrollBarTrackBackground(javax.swing.plaf.synth.SynthContext,
	 *      java.awt.Graphics, int, int, int, int, int)
	 */
	@Override
	public void paintScrollBarTrackBackground(final SynthContext pContext,
			final Graphics pGraphics, final int pX, final int pY,
			final int pWidth, final int pHeight, final int pOrientation) {
		initPainter(pContext, BACKGROUND_ENABLED);
		this.paintBackground(pContext, pGraphics, pX, pY, pWidth, pHeight,
				pOrientation);
	}

	@Override
	protected void initPainter(final SynthContext pContext,
			final int pPainterType) {
		initializeColorRepository(pContext);
		if (pPainterType == BACKGROUND_ENABLED) {
			this.setComponent(pContext.getComponent());
			final int componentState = pContext.getComponentState();
			// Enabled is the default; it is replaced below only when the component reports the
			// disabled bit.
			this.mState = BACKGROUND_ENABLED;

			this.setCacheMode(CacheMode.FIXED_SIZES);
			// A disabled track switches to nine-square scaling, so the fixed-size cache set just
			// above applies only to enabled tracks.
			if ((componentState & SynthConstants.DISABLED) != 0) {
				this.setCacheMode(CacheMode.NINE_SQUARE_SCALE);
				this.mState = BACKGROUND_DISABLED;
			}

			// These insets and the canvas size are the enabled geometry; doPaint replaces them for
			// the disabled state before painting.
			this.setInsets(new Insets(8, 10, 8, 10));
			this.setCanvasSize(new Dimension(26, 15));
			// Prepare runs last so it sees the insets and canvas size set above.
			this.prepare();
		}
	}

	@Override
	protected void doPaint(final Graphics2D pGraphics2D, final float pWidth,
			final float pHeight, final Object[] pExtendedCacheKeys) {
		// Prepare must run before decoding rectangles, because the decode calls depend on the
		// current width and height.
		prepare(pWidth, pHeight);
		switch (this.mState) {
		case BACKGROUND_ENABLED:
			this.paintBackgroundEnabled(pGraphics2D);
			break;
		case BACKGROUND_DISABLED:
			// The disabled track uses a smaller canvas with equal insets, so it is prepared again
			// after the change; without the second prepare the old geometry would still be used.
			this.setInsets(new Insets(5, 5, 5, 5));
			this.setCanvasSize(new Dimension(18, 15));
			this.prepare(pWidth, pHeight);
			this.paintBackgroundDisabled(pGraphics2D);
			break;
		default:
			break;
		}
	}

	/**
	 * Paints the disabled background of a ScrollBar track.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBackgroundDisabled(final Graphics2D pGraphics2D) {
		this.mRect = this.decodeRect(0.0f, 0.0f, 3.0f, 3.0f);
		pGraphics2D.setPaint(this.getColor(3));
		pGraphics2D.fill(this.mRect);
	}

	/**
	 * Paints the enabled background of a ScrollBar track.
	 * 
	 * @param pGraphics2D
	 *            the graphic
	 */
	private void paintBackgroundEnabled(final Graphics2D pGraphics2D) {
		this.mRect = this.decodeRect(0.0f, 0.0f, 3.0f, 3.0f);
		pGraphics2D.setPaint(this.getColor(2));
		pGraphics2D.fill(this.mRect);
		// The inner fill starts at 0.126 and is a little shorter, so a thin top strip of the
		// border color from the first fill stays visible.
		this.mRect = this.decodeRect(0.0f, 0.126f, 3.0f, 2.875f);
		pGraphics2D.setPaint(this.getColor(1));
		pGraphics2D.fill(this.mRect);
	}

	@Override
	protected void initColors(final SynthContext pContext) {
		final SynthStyle style = pContext.getStyle();
		final Color baseColor = (Color) style.get(pContext,
				"scrollBarTrack.baseColor");
		final Color borderColor = (Color) style.get(pContext,
				"scrollBarTrack.borderColor");

		// Slot 1 is the base color and slot 2 the border color, both unchanged; slot 3 is a
		// shifted border color used only for the disabled fill.
		this.rederiveColor(ID, 1, baseColor, 0.f, 0.f, 0.f, 0);
		this.rederiveColor(ID, 2, borderColor, 0.f, 0.f, 0.f, 0);
		this.rederiveColor(ID, 3, borderColor, -0.0041666627f, -0.05267974f,
				0.21568626f, 0);
	}

	@Override
	public String getId() {
		return ID;
	}

	/** The Rectangle. Updated each time a new value is decoded. */
	private Rectangle2D mRect = new Rectangle2D.Float(0, 0, 0, 0);

	/**
	 * These gradient names are declared but no gradient is built from them in this painter.
	 */
	static final String GRADIENT_BACKGROUND_DISABLED = "GradientBackgroundDisabled";
	static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
	/** the painter's id. */
	static final String ID = "ScrollBar.Track";

}
