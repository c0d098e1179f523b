/*
 * Paints a Synth check box icon on an 18x18 canvas. initPainter turns the Synth component state
 * bits into a state index held in mState, and doPaint dispatches on that index to layered fill
 * routines. Every state draws an outer rounded rectangle and a gradient-filled inner one, and the
 * selected states add a smaller solid rounded rectangle on top. initColors derives the colors from
 * three style colors and registers two gradients by key. mState is shared by initPainter, doPaint
 * and getExtendedCacheKeys, so initPainter has to run before each paint for the right state to be
 * drawn and cached.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

public class CheckBoxPainter extends AbstractRegionPainter implements IconPainter {
	
	/**
	 * Background entry point: it initializes with BACKGROUND_ENABLED so the same state logic as
	 * the icon runs, then hands off to paint1 with no extended keys.
	 */
	@Override
	public void paintCheckBoxBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	/**
	 * pContext may be null here; in that case initPainter cannot take the component from a
	 * context, so the component passed in is set before painting.
	 */
	@Override
	public void paintIcon(SynthContext pContext, Graphics2D pGraphics2D, JComponent pComponent, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
		if (pContext == null) {
			setComponent(pComponent);
		}
		paint(pGraphics2D, pComponent, pWidth, pHeight);
	}

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);
		if (pType == BACKGROUND_ENABLED) {
			int componentState;
			// With no context the state is 4, which has neither bit 1 nor bit 8, so neither branch
			// below runs and mState stays ICON_ENABLED.
			if (pContext == null) {
				componentState = 4;
			} else {
				setComponent(pContext.getComponent());
				componentState = pContext.getComponentState();
			}
			setInsets(new Insets(5, 5, 5, 5));
			setCanvasSize(new Dimension(18, 18));
			setCacheMode(CacheMode.FIXED_SIZES);
			mState = ICON_ENABLED;
			// state bits: 1 enabled, 2 mouse over, 4 pressed, 8 disabled, 0x100 focused, 0x200 selected
			if ((componentState & 1) != 0) {
				mState = ICON_ENABLED;
				if ((componentState & 2) != 0) {
					mState = ICON_MOUSEOVER;
					if ((componentState & 0x100) != 0) {
						mState = ICON_MOUSEOVER_FOCUSED;
					}
				} else if ((componentState & 4) != 0) {
					mState = ICON_PRESSED;
					if ((componentState & 0x100) != 0) {
						mState = ICON_PRESSED_FOCUSED;
					}
				}
				// Among selected states, pressed is tested before focus and focus before mouse
				// over, so 1|2|4|0x200 yields ICON_PRESSED_SELECTED.
				if ((componentState & 0x200) != 0) {
					mState = ICON_SELECTED;
					if ((componentState & 4) != 0) {
						mState = ICON_PRESSED_SELECTED;
						if ((componentState & 0x100) != 0) {
							mState = ICON_PRESSED_SELECTED_FOCUSED;
						}
					} else if ((componentState & 0x100) != 0) {
						mState = ICON_SELECTED_FOCUSED;
					} else if ((componentState & 2) != 0) {
						mState = ICON_MOUSEOVER_SELECTED;
						if ((componentState & 0x100) != 0) {
							mState = ICON_MOUSEOVER_SELECTED_FOCUSED;
							setInsets(new Insets(7, 9, 3, 9));
						}
					}
				}
			} else if ((componentState & 8) != 0) {
				mState = ICON_DISABLED;
				if ((componentState & 0x200) != 0) {
					mState = ICON_DISABLED_SELECTED;
				}
			}
			// prepare runs only after the insets, canvas size, cache mode and mState have all been
			// set for this state.
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		// prepare receives this paint's size before any shape is decoded.
		prepare(pWidth, pHeight);
		switch (mState) {
			case ICON_DISABLED:
				painticonDisabled(pGraphics2D);
				break;
			case ICON_DISABLED_SELECTED:
				painticonDisabledAndSelected(pGraphics2D);
				break;
			case ICON_ENABLED:
				painticonEnabled(pGraphics2D);
				break;
			case ICON_FOCUSED:
				painticonFocused(pGraphics2D);
				break;
			case ICON_MOUSEOVER:
				painticonMouseOver(pGraphics2D);
				break;
			case ICON_MOUSEOVER_FOCUSED:
				painticonMouseOverAndFocused(pGraphics2D);
				break;
			case ICON_PRESSED:
				painticonPressed(pGraphics2D);
				break;
			case ICON_PRESSED_FOCUSED:
				painticonPressedAndFocused(pGraphics2D);
				break;
			case ICON_SELECTED:
				painticonSelected(pGraphics2D);
				break;
			case ICON_SELECTED_FOCUSED:
				painticonSelectedAndFocused(pGraphics2D);
				break;
			case ICON_PRESSED_SELECTED:
				painticonPressedAndSelected(pGraphics2D);
				break;
			case ICON_PRESSED_SELECTED_FOCUSED:
				painticonPressedAndSelectedAndFocused(pGraphics2D);
				break;
			case ICON_MOUSEOVER_SELECTED:
				painticonMouseOverAndSelected(pGraphics2D);
				break;
			case ICON_MOUSEOVER_SELECTED_FOCUSED:
				painticonMouseOverAndSelectedAndFocused(pGraphics2D);
				break;
			// Any index without its own case, such as the BACKGROUND_* values, paints as enabled.
			default:
				painticonEnabled(pGraphics2D);
		}
	}

	/**
	 * The state index is the only extended key, so each state gets its own cached image even where
	 * two states draw the same pixels.
	 */
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		return new Integer[]{new Integer(mState)};
	}

	/**
	 * The outer rectangle gets a flat color, then the inner rectangle is filled over it with the
	 * GRADIENT_ENABLED gradient registered in initColors.
	 */
	private void painticonEnabled(Graphics2D pGraphics2D) {
		paintOuterBorder(pGraphics2D, getColor(ICON_DISABLED));
		paintInnerBox(pGraphics2D, GRADIENT_ENABLED);
	}

	/**
	 * The enabled box is drawn first so that the selection rectangle lands on top of it.
	 */
	private void painticonSelected(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
		paintInnerSelectedBox(pGraphics2D, getColor(ICON_MOUSEOVER_FOCUSED));
	}

	private void painticonDisabled(Graphics2D pGraphics2D) {
		paintOuterBorder(pGraphics2D, getColor(BACKGROUND_DISABLED));
		paintInnerBox(pGraphics2D, GRADIENT_DISABLED);
	}

	private void painticonDisabledAndSelected(Graphics2D pGraphics2D) {
		painticonDisabled(pGraphics2D);
		paintInnerSelectedBox(pGraphics2D, getColor(ICON_PRESSED));
	}

	/**
	 * The focus, mouse-over and pressed states share the enabled drawing and differ only through
	 * the cache key.
	 */
	private void painticonFocused(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
	}

	private void painticonMouseOver(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
	}

	private void painticonMouseOverAndFocused(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
	}

	private void painticonPressed(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
	}

	private void painticonPressedAndFocused(Graphics2D pGraphics2D) {
		painticonEnabled(pGraphics2D);
	}

	/**
	 * Each selected variant draws the plain selected icon.
	 */
	private void painticonSelectedAndFocused(Graphics2D pGraphics2D) {
		painticonSelected(pGraphics2D);
	}

	private void painticonPressedAndSelected(Graphics2D pGraphics2D) {
		painticonSelected(pGraphics2D);
	}

	private void painticonPressedAndSelectedAndFocused(Graphics2D pGraphics2D) {
		painticonSelected(pGraphics2D);
	}

	private void painticonMouseOverAndSelected(Graphics2D pGraphics2D) {
		painticonSelected(pGraphics2D);
	}

	private void painticonMouseOverAndSelectedAndFocused(Graphics2D pGraphics2D) {
		painticonSelected(pGraphics2D);
	}

	/**
	 * mRoundRect is overwritten on each call and holds only the most recently decoded rectangle.
	 */
	private void paintOuterBorder(Graphics2D pGraphics2D, Paint pPaint) {
		mRoundRect = decodeRoundRect1();
		pGraphics2D.setPaint(pPaint);
		pGraphics2D.fill(mRoundRect);
	}

	private void paintInnerBox(Graphics2D pGraphics2D, String pGradientKey) {
		mRoundRect = decodeRoundRect2();
		pGraphics2D.setPaint(decodeGradient(mRoundRect, 0.25f, 0.0f, 0.25f, 1.0f, pGradientKey));
		pGraphics2D.fill(mRoundRect);
	}

	private void paintInnerSelectedBox(Graphics2D pGraphics2D, Paint pPaint) {
		mShape = decodePath1();
		pGraphics2D.setPaint(pPaint);
		pGraphics2D.fill(mShape);
	}

	/**
	 * The three rectangles nest: outer from 0.2 to 2.8, inner from 0.6 to 2.4 and the selection
	 * mark from 1.0 to 2.0 on both axes.
	 */
	private RoundRectangle2D decodeRoundRect1() {
		return decodeRoundRect(0.2f, 0.2f, 2.8f, 2.8f, 4.0f, 4.0f);
	}

	private RoundRectangle2D decodeRoundRect2() {
		return decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f, 3.764706f, 3.764706f);
	}

	private Shape decodePath1() {
		return decodeRoundRect(1.0f, 1.0f, 2.0f, 2.0f, 3.764706f, 3.764706f);
	}

	/**
	 * Reads three colors from the Synth style of this context and stores colors derived from them
	 * under this painter's id. Each derivation passes hue, saturation and brightness offsets and
	 * an alpha offset of 0.
	 */
	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = (Color) pContext.getStyle().get(pContext, "checkBox.baseColor");
		Color secondaryColor = (Color) pContext.getStyle().get(pContext, "checkBox.secondaryColor");
		Color lightColor = (Color) pContext.getStyle().get(pContext, "checkBox.lightColor");
		rederiveColor(getId(), BACKGROUND_DISABLED, secondaryColor, 0.0f, -0.06766917f, 0.07843137f, 0);
		rederiveColor(getId(), BACKGROUND_ENABLED, baseColor, 0.032459438f, -0.60996324f, 0.36470586f, 0);
		rederiveColor(getId(), ICON_DISABLED, secondaryColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), ICON_ENABLED, lightColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
		rederiveColor(getId(), ICON_FOCUSED, lightColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), ICON_MOUSEOVER, lightColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
		rederiveColor(getId(), ICON_MOUSEOVER_FOCUSED, baseColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), ICON_PRESSED, baseColor, 0.027408898f, -0.5735674f, 0.14509803f, 0);
		// The enabled gradient starts at index ICON_DISABLED and appends stops at 0.0, 0.3 and 1.0
		// with the listed indices.
		initGradientColor(GRADIENT_ENABLED, ICON_DISABLED)
			.append(0.0f, ICON_ENABLED)
			.append(0.3f, ICON_FOCUSED)
			.append(1.0f, ICON_MOUSEOVER);
		// Every index used for this gradient is the same, so the disabled inner box is a flat
		// color.
		initGradientColor(GRADIENT_DISABLED, BACKGROUND_ENABLED)
			.append(0.0f, BACKGROUND_ENABLED)
			.append(1.0f, BACKGROUND_ENABLED);
	}

	@Override
	public String getId() {
		return ID;
	}

	static final String ID = "checkBox";
	/**
	 * States and derived colors share one numbering: the same constants select a state in doPaint
	 * and a color in getColor.
	 */
	static final int BACKGROUND_DISABLED = 1;
	static final int BACKGROUND_ENABLED = 2;
	static final int ICON_DISABLED = 3;
	static final int ICON_ENABLED = 4;
	static final int ICON_FOCUSED = 5;
	static final int ICON_MOUSEOVER = 6;
	static final int ICON_MOUSEOVER_FOCUSED = 7;
	static final int ICON_PRESSED = 8;
	static final int ICON_PRESSED_FOCUSED = 9;
	static final int ICON_SELECTED = 10;
	static final int ICON_SELECTED_FOCUSED = 11;
	static final int ICON_PRESSED_SELECTED = 12;
	static final int ICON_PRESSED_SELECTED_FOCUSED = 13;
	static final int ICON_MOUSEOVER_SELECTED = 14;
	static final int ICON_MOUSEOVER_SELECTED_FOCUSED = 15;
	static final int ICON_DISABLED_SELECTED = 16;
	static final String GRADIENT_DISABLED = "GradientDisabled";
	static final String GRADIENT_ENABLED = "GradientEnabled";
	/**
	 * The state index chosen by initPainter, read by doPaint and getExtendedCacheKeys.
	 */
	private int mState;
	private RoundRectangle2D mRoundRect = new RoundRectangle2D.Float(0, 0, 0, 0, 0, 0);
	private Shape mShape;
	private final boolean mNewSelected = true;
}
