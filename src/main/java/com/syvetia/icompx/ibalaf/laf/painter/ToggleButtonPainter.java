/*
 * Paints a Synth toggle button's background by turning the component's state flags into a numbered
 * button state and drawing the look for that number. paintToggleButtonBackground calls
 * initPainter, which loads colors and sizing factors and, for type 2, sets the component, canvas,
 * insets and nine-square caching and stores the state. doPaint later reads that stored state back
 * through getButtonstate and calls the matching paintBackground method.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class ToggleButtonPainter extends CtrlButtonPainter {

	static final String ID = "ToggleButton";

	@Override
	public void paintToggleButtonBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		// Type 2 is the only value for which initPainter sets the component, canvas, insets, cache
		// mode and button state; other values only load colors and factors.
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	@Override
	protected void initColors(SynthContext pContext) {
		super.initColors(pContext);
	}

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);
		// Must run before setCanvasSize below, because mDefaultCanvas is assigned inside
		// initPainterFactor.
		initPainterFactor();
		if (pType == 2) {
			setComponent(pContext.getComponent());
			setCanvasSize(mDefaultCanvas);
			setInsets(getDefaultInsets());
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			int state = pContext.getComponentState();
			// Button states: 7..13 unselected, 14..20 selected (see doPaint)
			setButtonstate(8);
			// Selected is tested first, and within it disabled beats pressed, and pressed beats
			// mouse over. Focus only refines pressed, hover or plain. Example: SELECTED,
			// MOUSE_OVER and FOCUSED give 14, then 18, then 19.
			if ((state & SynthConstants.SELECTED) != 0) {
				setButtonstate(14);
				if ((state & SynthConstants.DISABLED) != 0) {
					setButtonstate(20);
				} else if ((state & SynthConstants.PRESSED) != 0) {
					setButtonstate(16);
					if ((state & SynthConstants.FOCUSED) != 0) {
						setButtonstate(17);
					}
				} else if ((state & SynthConstants.MOUSE_OVER) != 0) {
					setButtonstate(18);
					if ((state & SynthConstants.FOCUSED) != 0) {
						setButtonstate(19);
					}
				} else if ((state & SynthConstants.FOCUSED) != 0) {
					setButtonstate(15);
				}
			} else if ((state & SynthConstants.DISABLED) != 0) {
				setButtonstate(7);
			} else if ((state & SynthConstants.PRESSED) != 0) {
				setButtonstate(12);
				if ((state & SynthConstants.FOCUSED) != 0) {
					setButtonstate(13);
				}
			} else if ((state & SynthConstants.MOUSE_OVER) != 0) {
				setButtonstate(10);
				if ((state & SynthConstants.FOCUSED) != 0) {
					setButtonstate(11);
				}
			} else if ((state & SynthConstants.FOCUSED) != 0) {
				setButtonstate(9);
			}
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		configureGraphics(pGraphics2D);
		JComponent c = getComponent();
		// Once selected, focus makes no visible difference: 14 and 15 draw alike, as do 16 and 17,
		// while 18, 19 and 20 reuse the plain selected look. Any other value draws nothing.
		switch (getButtonstate()) {
		case 7: // disabled
			paintBackgroundDisabled(pGraphics2D, c);
			break;
		case 8: // enabled
			paintBackgroundEnabled(pGraphics2D, c);
			break;
		case 9: // focused
			paintBackgroundFocused(pGraphics2D, c);
			break;
		case 10: // mouse over
			paintBackgroundMouseOver(pGraphics2D, c);
			break;
		case 11: // mouse over and focused
			paintBackgroundMouseOverAndFocused(pGraphics2D, c);
			break;
		case 12: // pressed
			paintBackgroundPressed(pGraphics2D, c);
			break;
		case 13: // pressed and focused
			paintBackgroundPressedAndFocused(pGraphics2D, c);
			break;
		case 14: // selected
		case 15: // selected and focused
			paintBackgroundSelected(pGraphics2D, c);
			break;
		case 16: // selected and pressed
		case 17: // selected, pressed and focused
			paintBackgroundSelectedPressed(pGraphics2D, c);
			break;
		case 18: // selected and mouse over
		case 19: // selected, mouse over and focused
		case 20: // selected and disabled
			paintBackgroundSelected(pGraphics2D, c);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the border layer first, then fills the button shape with the pressed gradient, so a
	 * selected button looks held down.
	 */
	protected void paintBackgroundSelected(Graphics2D pGraphics2D, JComponent pComponent) {
		paintBorderLayer(pGraphics2D);
		RoundRectangle2D roundRect = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, "GradientButtonPressed"));
		pGraphics2D.fill(roundRect);
	}

	/**
	 * Selected and pressed states reuse the unselected pressed drawing unchanged.
	 */
	protected void paintBackgroundSelectedPressed(Graphics2D pGraphics2D, JComponent pComponent) {
		paintBackgroundPressed(pGraphics2D, pComponent);
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void initPainterFactor() {
		// Fixed sizes for this painter. The 82 by 42 canvas becomes the default canvas for
		// nine-square scaling, and the corner radii step from inner 9 to outer 11.
		enabledFactor1 = 0.2f;
		enabledFactor2 = 2.8f;
		borderFactor1 = 0.1f;
		borderFactor2 = 2.9f;
		activedFactor1 = 0.8f;
		activedFactor2 = 2.2f;
		mDefaultFixSize = 10;
		mInnerCorner = 9f;
		mCorner =10;
		mOuterCorner = 11;
		mDefaultCanvas = new Dimension(82, 42);
	}
	
}
