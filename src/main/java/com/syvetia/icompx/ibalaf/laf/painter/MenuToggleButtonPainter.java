/*
 * Paints the background of a toggle-style radio button menu item, building on the button painting
 * inherited from ButtonPainter. initPainter maps the Synth component state to a numeric button
 * state. doPaint routes that number either to an inherited background routine or to the selected
 * routines defined here, and initColors adds the colors and gradients the selected look needs. The
 * selected look fills a rounded border with a radial gradient and covers its inside with the
 * component's background, leaving a colored ring.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Methods to paint a toggle button in the menu bar.
 * 
 * 
 */
public class MenuToggleButtonPainter extends ButtonPainter {
	static final String ID = "MenuToggleButton";

	@Override
	public void paintRadioButtonMenuItemBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		// Type 2 is the only value initPainter acts on beyond loading the color repository.
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	@Override
	protected void initColors(SynthContext pContext) {
		// The superclass runs first so the inherited slots exist. Slots 13 and 14 must be set
		// before the active border gradient below reads them.
		super.initColors(pContext);
		Color baseColor = (Color) pContext.getStyle().get(pContext, "step.baseColor");
		Color activeColor = (Color) pContext.getStyle().get(pContext, "button.activeColor");

		rederiveColor(ID, 11, baseColor, -0.0041666627f, 0.0058823526f, -0.33333334f, 0);
		rederiveColor(ID, 13, activeColor, 0, 0, 0, 0);
		rederiveColor(ID, 14, activeColor, -0.0f, -0.5297334f, 0.1607843f, 0);
		Color backGround = pContext.getComponent().getBackground();
		// Both stops are the component background, which gives a flat fill.
		initGradientColor("GradientButtonBackgroundGlass", 2, true).append(0.0f, backGround).append(1.0f, backGround);
		// Three stops: slot 13 at the start, the halfway blend of slots 13 and 14 at 0.5, and slot
		// 14 at the end.
		initGradientColor("GradientButtonActiveBorder", 3, true).append(0.0f, 13).append(0.5f, decodeColor(13, 14, 0.5f))
				.append(1.0f, 14);
	}

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);

		if (pType == 2) {
			setComponent(pContext.getComponent());
			// The canvas equals the component's current size, with 10-pixel insets for nine-square
			// scaling.
			setCanvasSize(getComponent().getSize());
			setInsets(new Insets(10, 10, 10, 10));
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			int state = pContext.getComponentState();
			// Starts from 8 (enabled) and refines: selected states use 14 to 20, others 7 to 13.
			// For example, SELECTED|MOUSE_OVER|FOCUSED becomes 14, then 18, then 19; an unselected
			// PRESSED|FOCUSED ends at 13.
			setButtonstate(8);

			if ((state & SynthConstants.SELECTED) != 0) {

				setButtonstate(14);

				// Within selected, disabled wins over pressed, pressed over mouse-over, and
				// mouse-over over focused alone.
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
			// prepare is reached only for type 2; other types leave the earlier setup in place.
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		JComponent c = getComponent();
		// Every selected state except the pressed ones (16, 17) shares paintBackgroundSelected; 16
		// and 17 use the inherited pressed look.
		switch (getButtonstate()) {
		case 7:
			paintBackgroundDisabled(pGraphics2D, c);
			break;
		case 8:
			paintBackgroundEnabled(pGraphics2D, c);
			break;
		case 9:
			paintBackgroundFocused(pGraphics2D, c);
			break;
		case 10:
			paintBackgroundMouseOver(pGraphics2D, c);
			break;
		case 11:
			paintBackgroundMouseOverAndFocused(pGraphics2D, c);
			break;
		case 12:
			paintBackgroundPressed(pGraphics2D, c);
			break;
		case 13:
			paintBackgroundPressedAndFocused(pGraphics2D, c);
			break;
		case 14:
		case 15:
		case 20:
			paintBackgroundSelected(pGraphics2D, c);
			break;
		case 16:
		case 17:
			paintBackgroundSelectedPressed(pGraphics2D, c);
			break;
		case 18:
		case 19:
			paintBackgroundSelected(pGraphics2D, c);
			break;
		default:
			break;
		}
	}

	protected void paintBackgroundSelected(Graphics2D pGraphics2D, JComponent pComponent) {

		// Order matters: the gradient ring is filled first, then the smaller button shape is
		// filled over it in the background color, leaving only the edge visible.
		RoundRectangle2D roundRect = decodeRoundRectBorder();
		pGraphics2D.setPaint(decodeRadialGradient(roundRect, "GradientButtonActiveBorder"));
		pGraphics2D.fill(roundRect);
		roundRect = decodeRoundRectButton();

		Color backGround = getComponent().getBackground();
		pGraphics2D.setPaint(backGround);
		pGraphics2D.fill(roundRect);
	}

	protected void paintBackgroundSelectedPressed(Graphics2D pGraphics2D, JComponent pComponent) {
		paintBackgroundPressed(pGraphics2D, pComponent);
	}

	protected RoundRectangle2D decodeRoundRectBorder() {
		// Spans 0 to 2.7 in decoded units on both axes, with 11-pixel arcs.
		return getRoundRect(decodeX(0.0f), decodeY(0.0f), decodeX(2.7f) - decodeX(0.0f), decodeY(2.7f) - decodeY(0.0f), 11.0, 11.0);
	}

	@Override
	public String getId() {
		return ID;
	}

}
