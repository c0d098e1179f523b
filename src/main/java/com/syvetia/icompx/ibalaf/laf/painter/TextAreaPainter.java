/*
 * Paints the Synth background and border of a text area, choosing one of several looks from the
 * component's opacity, editability, enabled/focus state and whether its parent is a JViewport.
 * Each public paint method first calls initPainter with a type code (BACKGROUND_ENABLED for the
 * background, 3 for the border), which stores the chosen look in mState and sets the cache mode.
 * It then hands off to paint1, mirroring the region for right-to-left orientation. doPaint later
 * reads mState to pick the drawing routine, and getExtendedCacheKeys reads it to pick cache keys,
 * so initPainter must run before both on every call.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class TextAreaPainter extends AbstractRegionPainter {

	/**
	 * Returned by getId and passed to rederiveColor, so every color this painter registers is
	 * filed under this name.
	 */
	static final String ID = "TextArea";

	/**
	 * These ints serve both as values of mState and as color slots in initColors, so each number
	 * must stay unique within the painter.
	 */
	static final int BACKGROUND_DISABLED = 1;
	static final int BACKGROUND_ENABLED = 2;
	static final int BACKGROUND_SELECTED = 3;
	static final int BACKGROUND_DISABLED_NOTINSCROLLPANE = 4;
	static final int BACKGROUND_ENABLED_NOTINSCROLLPANE = 5;

	static final int BORDER_DISABLED_NOTINSCROLLPANE = 6;
	static final int BORDER_FOCUSED_NOTINSCROLLPANE = 7;
	static final int BORDER_ENABLED_NOTINSCROLLPANE = 8;
	static final int BORDER_ENABLED = 9;
	static final int BORDER_DISABLED = 10;
	static final int BORDER_FOCUSED = 11;
	static final int BORDER_UNEDITABLE = 12;
	static final int BACKGROUND_UNEDITABLE = 13;

	/**
	 * Set anew by each initPainter call and read by doPaint and getExtendedCacheKeys; -1 means
	 * paint nothing.
	 */
	private int mState = BACKGROUND_ENABLED;

	static final String GRADIENT_BACKGROUND_DISABLED = "GradientBackgroundDisabled";
	static final String GRADIENT_BORDER_FOCUSED = "GradientBorderFocused";
	static final String GRADIENT_BORDER_ENABLED_1 = "GradientBorderFocused1";
	static final String GRADIENT_BORDER_ENABLED_2 = "GradientBorderFocused2";

	/**
	 * In left-to-right layouts the region is painted where it stands; otherwise it is flipped
	 * horizontally inside the same bounds.
	 */
	@Override
	public void paintTextAreaBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
		if ( pContext.getComponent().getComponentOrientation().isLeftToRight() ) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		}
		else {
			// The transform maps local x to pX + pWidth - x; with pX = 5 and pWidth = 100, local 0
			// lands at 105 and local 100 at 5, mirroring the region in place.
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1, 1);
			transform.translate(-pWidth, 0);
			// The origin is already folded into the transform, so paint1 gets 0, 0 rather than pX,
			// pY.
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	@Override
	public void paintTextAreaBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		// The literal 3 selects the border branch of initPainter, even though 3 is also the value
		// of BACKGROUND_SELECTED.
		initPainter(pContext, 3);
		if ( pContext.getComponent().getComponentOrientation().isLeftToRight() ) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		}
		else {
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1, 1);
			transform.translate(-pWidth, 0);
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	/**
	 * Sets up shared painter state and resolves mState from the requested type; any type other
	 * than BACKGROUND_ENABLED or 3 leaves mState unchanged and skips prepare.
	 */
	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);
		setComponent(pContext.getComponent());

		// A fixed 122x24 canvas with 10-pixel insets is the design grid that the decode calls in
		// the paint routines work against.
		setInsets(new Insets(10, 10, 10, 10));
		setCanvasSize(new Dimension(122, 24));
		int componentState = pContext.getComponentState();
		// non-opaque components get no painting state
		if ( !getComponent().isOpaque() ) {
			// -1 matches no case, so doPaint draws nothing and getExtendedCacheKeys returns null;
			// returning here also skips setting the cache mode and calling prepare.
			mState = -1;
			return;
		}
		if ( pType == BACKGROUND_ENABLED ) {
			// Backgrounds are painted afresh each time instead of from a cached image.
			setCacheMode(CacheMode.NO_CACHING);
			// Editability is tested before the disabled flag, so a disabled, non-editable area
			// still gets BACKGROUND_UNEDITABLE, which paints nothing.
			if ( !isEditable(getComponent()) ) {
				mState = BACKGROUND_UNEDITABLE;
			}
			else {
				if ( (componentState & SynthConstants.DISABLED) != 0 ) {
					mState = BACKGROUND_DISABLED;
					// A text area whose parent is not a JViewport gets the rounded variant instead
					// of the plain rectangle used inside a scroll pane.
					if ( !isInScrollPaneState(getComponent()) ) {
						mState = BACKGROUND_DISABLED_NOTINSCROLLPANE;

					}
				}
				else {
					mState = BACKGROUND_ENABLED;
					if ( !isInScrollPaneState(getComponent()) ) {
						mState = BACKGROUND_ENABLED_NOTINSCROLLPANE;
					}
				}
			}
			prepare();
		}
		else if ( pType == 3 ) {
			// Borders are cached as nine-square images that can be scaled to the component size.
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			boolean inScrollPaneState = isInScrollPaneState(getComponent());
			if ( !inScrollPaneState ) {
				if ( (componentState & SynthConstants.DISABLED) != 0 ) {
					mState = BORDER_DISABLED_NOTINSCROLLPANE;
				}
				else if ( ( (componentState & SynthConstants.SELECTED) == 0 && (componentState & SynthConstants.FOCUSED) == 0 ) ) {
					mState = BORDER_ENABLED_NOTINSCROLLPANE;
				}
				else {
					mState = BORDER_FOCUSED_NOTINSCROLLPANE;
				}
			}
			else {
				// Inside a scroll pane every state maps to BORDER_ENABLED, which doPaint has no
				// case for, so no border is drawn there.
				mState = BORDER_ENABLED;
			}
			prepare();
		}
	}

	/**
	 * True only when the direct parent is a JViewport, the usual case for a component placed in a
	 * JScrollPane.
	 */
	private boolean isInScrollPaneState(JComponent pCom) {
		return pCom.getParent() instanceof JViewport;
	}

	/**
	 * Null or anything other than a JTextArea counts as editable, so only a read-only JTextArea
	 * takes the uneditable path.
	 */
	private boolean isEditable(JComponent pCom) {
		if ( pCom != null && pCom instanceof JTextArea ) {
			return ( (JTextArea)pCom ).isEditable();
		}
		else {
			return true;
		}
	}

	/**
	 * prepare(pWidth, pHeight) runs before any decode call so the shapes are worked out for the
	 * size being painted.
	 */
	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		switch ( mState ) {
			case BACKGROUND_ENABLED:
				paintBackgroundEnabled(pGraphics2D);
				break;
			case BACKGROUND_DISABLED:
				paintBackgroundDisabled(pGraphics2D);
				break;
			case BACKGROUND_ENABLED_NOTINSCROLLPANE:
				paintBackgroundEnabledNotInScrollPane(pGraphics2D);
				break;
			case BACKGROUND_DISABLED_NOTINSCROLLPANE:
				paintBackgroundDisabledNotInScrollPane(pGraphics2D);
				break;
			case BORDER_FOCUSED_NOTINSCROLLPANE:
				paintBorderFocusedNotInScrollPane(pGraphics2D);
				break;
			case BORDER_DISABLED_NOTINSCROLLPANE:
				paintBorderDisabledNotInScrollPane(pGraphics2D);
				break;
			case BORDER_ENABLED_NOTINSCROLLPANE:
				paintBorderEnabledNotInScrollPane(pGraphics2D);
				break;
			case BACKGROUND_UNEDITABLE:
				paintBackgroundUneditable();
				break;
			case BORDER_UNEDITABLE:
				paintBackgroupUneditable(pGraphics2D);
				break;
			default:
				break;
		}
	}

	private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
		// The plain rectangle spans the full decoded area with square corners, used when the area
		// sits inside a scroll pane.
		Rectangle2D roundRect = decodeRect(0.0f, 0.0f,
		                                   3.0f, 3.0f);
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(roundRect);
	}

	private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
		Rectangle2D roundRect = decodeRect(0.0f, 0.0f,
		                                   3.0f, 3.0f);
		// The fill is the three-stop gradient built in initColors, not the component's own
		// background color.
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, GRADIENT_BORDER_ENABLED_2));
		pGraphics2D.fill(roundRect);
	}

	private void paintBackgroundDisabledNotInScrollPane(Graphics2D pGraphics2D) {
		// The 0.1 to 2.9 span and the 8 by 7 arc give the inset rounded shape used outside a
		// scroll pane.
		RoundRectangle2D roundRect2 = decodeRoundRect(0.1f, 0.1f,
		                                              2.9f, 2.9f,
		                                              8, 7);
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(roundRect2);
	}

	private void paintBackgroundEnabledNotInScrollPane(Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.9f, 2.9f,
		                                             8, 7);
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, GRADIENT_BORDER_ENABLED_2));
		pGraphics2D.fill(roundRect);
	}

	private void paintBackgroundUneditable() {
	}

	/**
	 * Draws a 2-pixel outline in the BORDER_UNEDITABLE slot, which initColors sets to borderColor
	 * with zero offsets.
	 */
	private void paintBorderEnabledNotInScrollPane(Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.85f, 2.85f,
		                                             8, 7);
		Stroke stroke = new BasicStroke(2.0f);
		pGraphics2D.setStroke(stroke);
		pGraphics2D.setColor(getColor(BORDER_UNEDITABLE));
		drawRoundRectangle(pGraphics2D, roundRect);
	}

	private void paintBorderFocusedNotInScrollPane(Graphics2D pGraphics2D) {
		Stroke stroke = new BasicStroke(2f);
		pGraphics2D.setStroke(stroke);
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.85f, 2.85f,
		                                             8, 7);

		pGraphics2D.setPaint(getColor(BACKGROUND_SELECTED));
		// The decoded bounds are truncated to int before drawing, so fractional positions snap
		// down to whole pixels.
		pGraphics2D.drawRoundRect((int)roundRect.getX(), (int)roundRect.getY(), (int)roundRect.getWidth(),
		                          (int)roundRect.getHeight(), 8, 7);
	}

	/**
	 * Disabled and enabled borders outside a scroll pane look the same.
	 */
	private void paintBorderDisabledNotInScrollPane(Graphics2D pGraphics2D) {
		paintBorderEnabledNotInScrollPane(pGraphics2D);
	}

	/**
	 * Both the bounds and the arc sizes are truncated to int, because Graphics.drawRoundRect takes
	 * only integers.
	 */
	private void drawRoundRectangle(Graphics2D pGraphics2D, RoundRectangle2D pRoundRect) {
		pGraphics2D.drawRoundRect((int)pRoundRect.getX(), (int)pRoundRect.getY(), (int)pRoundRect.getWidth(), (int)pRoundRect.getHeight(),
		                          (int)pRoundRect.getArcWidth(), (int)pRoundRect.getArcHeight());
	}

	protected void paintBackgroupUneditable(Graphics2D pGraphics2D) {
	}

	/**
	 * Only the listed states get extra keys; any other state returns null.
	 */
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		Object[] extendedCacheKeys = null;
		switch ( mState ) {
			case BACKGROUND_DISABLED:
				extendedCacheKeys = new Object[] {getColor(BACKGROUND_DISABLED)};
				break;
			case BACKGROUND_ENABLED:
				// One key per gradient stop, each resolved through getComponentColor against the
				// "background" property with the slot color as fallback.
				extendedCacheKeys = new Object[] {getComponentColor(pComponent, "background", getColor(BACKGROUND_UNEDITABLE)),
					getComponentColor(pComponent, "background", getColor(BACKGROUND_UNEDITABLE+1)),
					getComponentColor(pComponent, "background", getColor(BACKGROUND_ENABLED))};
				break;
			case BORDER_FOCUSED_NOTINSCROLLPANE:
				extendedCacheKeys = new Object[] {getComponentColor(pComponent, "background", getColor(BORDER_UNEDITABLE))};
				break;
			case BORDER_ENABLED_NOTINSCROLLPANE:
				extendedCacheKeys = new Object[] {getComponentColor(pComponent, "background", getColor(BORDER_UNEDITABLE))};
				break;
			case BACKGROUND_UNEDITABLE:
				// A constant string is enough because this state draws nothing.
				extendedCacheKeys = new Object[] {"textArea background unEditable"};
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

	/**
	 * Reads three base colors from the Synth style and derives each numbered slot from one of them
	 * with the given offsets; the slot numbers reuse the state constants.
	 */
	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = ( Color )pContext.getStyle().get(pContext, "textArea.baseColor");
		Color borderColor = ( Color )pContext.getStyle().get(pContext, "textArea.borderColor");
		Color focusColor = ( Color )pContext.getStyle().get(pContext, "textArea.focusColor");

		rederiveColor(ID, BACKGROUND_DISABLED, borderColor, -0.015872955f, -0.07995863f, 0.15294117f, 0);
		rederiveColor(ID, BORDER_FOCUSED_NOTINSCROLLPANE, borderColor, -0.027777791f, -0.0965403f, -0.18431371f, 0);
		rederiveColor(ID, BORDER_ENABLED_NOTINSCROLLPANE, borderColor, 0.055555582f, -0.1048766f, -0.05098039f, 0);
		rederiveColor(ID, BORDER_UNEDITABLE, borderColor, 0f, 0f, 0f, 0);
		rederiveColor(ID, BACKGROUND_UNEDITABLE, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
		// Slot 14 (BACKGROUND_UNEDITABLE + 1) has no state of its own; it only serves as the
		// middle stop of the background gradient.
		rederiveColor(ID, BACKGROUND_UNEDITABLE+1, baseColor, 0f, 0f, 0f, 0);
		rederiveColor(ID, BACKGROUND_ENABLED, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
		// The selected slot takes focusColor with only the last argument changed, to -50.
		rederiveColor(ID, BACKGROUND_SELECTED, focusColor, 0f, 0f, 0f, -50);

		initGradientColor(GRADIENT_BACKGROUND_DISABLED, 2).append(0f, BORDER_UNEDITABLE).append(1.0f, BORDER_UNEDITABLE);
		// The middle stop is decodeColor blending the focused and enabled border slots at 0.5,
		// placed between stops at 0.1 and 0.9.
		initGradientColor(GRADIENT_BORDER_FOCUSED, 3).append(0.1f, BORDER_FOCUSED_NOTINSCROLLPANE).append(0.49999997f, decodeColor(BORDER_FOCUSED_NOTINSCROLLPANE, BORDER_ENABLED_NOTINSCROLLPANE, 0.5f)).append(0.9f, BORDER_ENABLED_NOTINSCROLLPANE);
		initGradientColor(GRADIENT_BORDER_ENABLED_1, 2).append(0f, BORDER_UNEDITABLE).append(1.0f, BORDER_UNEDITABLE);
		// Gradient stops: slot 13 at 0, slot 14 at 0.3, and slot 2 (BACKGROUND_ENABLED) at 1.0;
		// both enabled background routines fill with this gradient.
		initGradientColor(GRADIENT_BORDER_ENABLED_2, 3).append(0f, BACKGROUND_UNEDITABLE).append(0.3f, BACKGROUND_UNEDITABLE+1).append(1.0f, BACKGROUND_ENABLED);
	}
}
