/*
 * Paints a combo box arrow button in two roles, chosen by the pType given to initPainter.
 * BACKGROUND_ENABLED selects a BACKGROUND_* state for the rounded button body, and
 * BACKGROUND_DISABLED selects a FOREGROUND_* state for the arrow triangle. The chosen state is
 * kept in mState: doPaint dispatches on it, and getExtendedCacheKeys turns it into the colors that
 * state paints with. initColors derives indexed colors from three style colors and builds one
 * multi-stop gradient for the enabled body.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Path2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

public class ComboBoxArrowButtonPainter extends ArrowButtonPainter {

	static final String ID = "ComboBoxArrowButton";

	/**
	 * States and derived colors share one numbering. Indices 6 to 8 are unnamed gradient colors
	 * and 9 is the unshifted arrow color.
	 */
	static final int BACKGROUND_DISABLED = 1;
	static final int BACKGROUND_ENABLED = 2;
	static final int BACKGROUND_MOUSEOVER = 3;
	static final int BACKGROUND_PRESSED = 4;
	static final int BACKGROUND_SELECTED = 5;
	static final int FOREGROUND_ENABLED = 10;
	static final int FOREGROUND_MOUSEOVER = 11;
	static final int FOREGROUND_DISABLED = 12;
	static final int FOREGROUND_PRESSED = 13;
	static final int FOREGROUND_SELECTED = 14;
	static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
	private int mState;

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);

		// These are the defaults; the arrow branch overrides them with its own insets and a 24x20
		// canvas.
		setInsets(new Insets(8, 8, 8, 8));
		setCanvasSize(new Dimension(24, 24));
		// state bits: 1 enabled, 2 mouse over, 4 pressed, 8 disabled, 0x200 selected
		if (pType == BACKGROUND_ENABLED) {
			setComponent(pContext.getComponent());
			int componentState = pContext.getComponentState();

			// The checks run in priority order disabled, pressed, selected, mouse over, so 2|4
			// resolves to BACKGROUND_PRESSED and a plain enabled state stays BACKGROUND_ENABLED.
			mState = BACKGROUND_ENABLED;

			if ((componentState & 8) != 0) {
				mState = BACKGROUND_DISABLED;
			} else if ((componentState & 4) != 0) {
				mState = BACKGROUND_PRESSED;
			} else if ((componentState & 0x200) != 0) {
				mState = BACKGROUND_SELECTED;
			} else if ((componentState & 2) != 0) {
				mState = BACKGROUND_MOUSEOVER;
			}
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			setInverted(false);
			prepare();
		} else if (pType == BACKGROUND_DISABLED) {
			setInsets(new Insets(4, 9, 4, 9));
			setCanvasSize(new Dimension(24, 20));
			setComponent(pContext.getComponent());
			int componentState = pContext.getComponentState();

			mState = FOREGROUND_ENABLED;

			// The enabled bit is tested before pressed, so 1|4 stays FOREGROUND_ENABLED.
			// FOREGROUND_PRESSED is reached only when bit 4 is set without bits 1 and 8.
			if ((componentState & 8) != 0) {
				mState = FOREGROUND_DISABLED;
			} else if ((componentState & 1) != 0) {
				mState = FOREGROUND_ENABLED;
			} else if ((componentState & 4) != 0) {
				mState = FOREGROUND_PRESSED;
			}
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			setInverted(true);
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D g, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		// prepare receives this paint's size before any shape is decoded.
		prepare(pWidth, pHeight);
		switch (mState) {
			case BACKGROUND_DISABLED:
				paintBackgroundDisabled(g);
				break;
			case BACKGROUND_ENABLED:
				paintBackgroundEnabled(g);
				break;
			case BACKGROUND_MOUSEOVER:
				paintBackgroundMouseOver(g);
				break;
			case BACKGROUND_PRESSED:
				paintBackgroundPressed(g);
				break;
			case BACKGROUND_SELECTED:
				paintBackgroundSelected(g);
				break;
			case FOREGROUND_ENABLED:
				paintForegroundEnabled(g);
				break;
			case FOREGROUND_DISABLED:
				paintForegroundDisabled(g);
				break;
			case FOREGROUND_PRESSED:
				paintForegroundPressed(g);
				break;
			// FOREGROUND_MOUSEOVER, FOREGROUND_SELECTED and any unknown index fall back to the
			// enabled arrow.
			default:
				paintForegroundEnabled(g);
		}
		g.dispose();
	}

	/**
	 * Each body state first fills the full border rectangle and then fills the inset body over it;
	 * reversing the order would hide the border.
	 */
	private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
		paintBorderBackground(pGraphics2D);
		Shape path = decodePath4();
		pGraphics2D.setPaint(getColor(BACKGROUND_ENABLED));
		pGraphics2D.fill(path);
	}

	/**
	 * The border uses color index BACKGROUND_DISABLED, the style border color without any shift.
	 */
	private void paintBorderBackground(Graphics2D pGraphics2D) {
		Shape path = decodePath2();
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(path);
	}

	private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
		paintBorderBackground(pGraphics2D);
		Shape path = decodePath4();
		pGraphics2D.setPaint(decodeDefaultGradient(path, GRADIENT_BACKGROUND_ENABLED));
		pGraphics2D.fill(path);
	}

	/**
	 * Mouse over reuses the enabled gradient body.
	 */
	private void paintBackgroundMouseOver(Graphics2D pGraphics2D) {
		paintBackgroundEnabled(pGraphics2D);
	}

	/**
	 * The pressed body is a flat fill with color index BACKGROUND_MOUSEOVER instead of the
	 * gradient.
	 */
	private void paintBackgroundPressed(Graphics2D pGraphics2D) {
		paintBorderBackground(pGraphics2D);
		Shape path = decodePath4();
		pGraphics2D.setPaint(getColor(BACKGROUND_MOUSEOVER));
		pGraphics2D.fill(path);
	}

	private void paintBackgroundSelected(Graphics2D pGraphics2D) {
		paintBackgroundEnabled(pGraphics2D);
	}

	/**
	 * Uses index 9, the arrow color as given by the style.
	 */
	private void paintForegroundEnabled(Graphics2D pGraphics2D) {
		Shape path = decodePath6();
		pGraphics2D.setPaint(getColor(9));
		pGraphics2D.fill(path);
	}

	/**
	 * The disabled and pressed arrows both use index FOREGROUND_ENABLED, the arrow color shifted
	 * by negative hue, saturation and brightness offsets.
	 */
	private void paintForegroundDisabled(Graphics2D pGraphics2D) {
		Path2D path = decodePath6();
		pGraphics2D.setPaint(getColor(FOREGROUND_ENABLED));
		pGraphics2D.fill(path);
	}

	private void paintForegroundPressed(Graphics2D pGraphics2D) {
		Path2D path = decodePath6();
		pGraphics2D.setPaint(getColor(FOREGROUND_ENABLED));
		pGraphics2D.fill(path);
	}

	/**
	 * The border spans the full 0..3 range. The body rectangle below is inset by 0.125 on each
	 * side, leaving a thin ring of border color.
	 */
	private Shape decodePath2() {
		return decodeRoundRect(0.0f, 0.0f, 3.0f, 3.0f, 4.0f, 4.0f);
	}

	private Shape decodePath4() {
		return decodeRoundRect(0.125f, 0.125f, 2.875f, 2.875f, 4.0f, 4.0f);
	}

	/**
	 * The triangle has its vertical edge at x 2 from y 1 to y 2 and its tip at x 1, midway at y
	 * 1.5.
	 */
	private Path2D decodePath6() {
		Path2D path = new Path2D.Float();
		path.reset();
		path.moveTo(decodeX(2f), decodeY(1f));
		path.lineTo(decodeX(2f), decodeY(2f));
		path.lineTo(decodeX(1f), decodeY(1.5f));
		path.lineTo(decodeX(2f), decodeY(1f));
		path.closePath();

		return path;
	}

	/**
	 * Reads the base, border and arrow colors from the Synth style and stores derived colors under
	 * this painter's id, each with an alpha offset of 0.
	 */
	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = (Color) pContext.getStyle().get(pContext, "ComboBox.arrowButton.baseColor");
		Color borderColor = (Color) pContext.getStyle().get(pContext, "ComboBox.arrowButton.borderColor");
		Color arrowColor = (Color) pContext.getStyle().get(pContext, "ComboBox.arrowButton.color");

		rederiveColor(getId(), BACKGROUND_DISABLED, borderColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), BACKGROUND_ENABLED, borderColor, 0.0f, -0.066401236f, 0.23137254f, 0);
		rederiveColor(getId(), BACKGROUND_MOUSEOVER, baseColor, 0.3958333f, 0.03131827f, -0.043137252f, 0);
		rederiveColor(getId(), BACKGROUND_PRESSED, baseColor, 0.43333328f, 0.016254514f, 0.031372547f, 0);
		rederiveColor(getId(), BACKGROUND_SELECTED, baseColor, 0.3888889f, 0.0077149034f, 0.058823526f, 0);
		rederiveColor(getId(), 6, baseColor, 0.39999998f, 0.0165096f, 0.019607842f, 0);
		rederiveColor(getId(), 7, baseColor, 0.42857146f, 0.026599716f, -0.035294116f, 0);
		rederiveColor(getId(), 8, baseColor, 0.41666663f, 0.023285648f, -0.07058823f, 0);
		rederiveColor(getId(), 9, arrowColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), FOREGROUND_ENABLED, arrowColor, -0.59523815f, -0.17948718f, -0.12941177f, 0);
		// The gradient starts at index 5 and appends stops at 0.0, 0.1, 0.4, 0.7 and 0.9 using
		// indices 4, 5, 6, 7 and 8.
		initGradientColor(GRADIENT_BACKGROUND_ENABLED, BACKGROUND_SELECTED)
			.append(0.0f, BACKGROUND_PRESSED)
			.append(0.1f, BACKGROUND_SELECTED)
			.append(0.4f, 6)
			.append(0.7f, 7)
			.append(0.9f, 8);
	}

	/**
	 * Returns the fill colors the current state paints with, so a changed derived color gives a
	 * different cache key. States without a case return null.
	 */
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		Object[] extendedCacheKeys = null;
		switch (mState) {
			case BACKGROUND_DISABLED:
				extendedCacheKeys = new Object[]{getColor(BACKGROUND_ENABLED)};
				break;
			case BACKGROUND_ENABLED:
				extendedCacheKeys = new Object[]{
						getColor(BACKGROUND_PRESSED), getColor(BACKGROUND_SELECTED), getColor(6),
						getColor(7), getColor(8)
				};
				break;
			case BACKGROUND_MOUSEOVER:
				extendedCacheKeys = new Object[]{
						getColor(BACKGROUND_PRESSED), getColor(BACKGROUND_SELECTED), getColor(6),
						getColor(7), getColor(8)
				};
				break;
			case BACKGROUND_PRESSED:
				extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
				break;
			case BACKGROUND_SELECTED:
				extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
				break;
			case FOREGROUND_ENABLED:
				extendedCacheKeys = new Object[]{getColor(9)};
				break;
			case FOREGROUND_DISABLED:
				extendedCacheKeys = new Object[]{getColor(FOREGROUND_ENABLED)};
				break;
			case FOREGROUND_PRESSED:
				extendedCacheKeys = new Object[]{getColor(FOREGROUND_ENABLED)};
				break;
			default:
				break;
		}

		return extendedCacheKeys;
	}

	@Override
	public String getId() {
		return ID;
	}
}
