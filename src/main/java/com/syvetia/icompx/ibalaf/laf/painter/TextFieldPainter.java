/*
 * Paints the Synth background and border for text fields, formatted text fields and password
 * fields through one shared state machine. Every public entry point calls initPainter with a type
 * code, which sets nine-square caching and stores the chosen look in mState. It then calls paint1,
 * mirroring the region horizontally for right-to-left layouts. doPaint and getExtendedCacheKeys
 * both switch on mState, so they rely on initPainter having run first for the same component. If
 * the component has an explicit background color, the enabled and selected backgrounds are filled
 * with that color instead of the configured gradient, and the cache keys include it.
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
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class TextFieldPainter extends AbstractRegionPainter {

	/**
	 * Names the color namespace used in rederiveColor and is returned by getId.
	 */
	static final String ID = "TextField";

	/**
	 * These values double as mState codes and as color slot indices in initColors;
	 * BACKGROUND_SELECTED + 1 equals BORDER_DISABLED and is used as a gradient stop.
	 */
	static final int BACKGROUND_DISABLED = 1;
	static final int BACKGROUND_ENABLED = 2;
	static final int BACKGROUND_SELECTED = 3;
	static final int BORDER_DISABLED = 4;
	static final int BORDER_FOCUSED = 5;
	static final int BORDER_ENABLED = 6;
	static final int BACKGROUND_UNEDITABLE = 7;
	static final int BORDER_UNEDITABLE = 8;

	/**
	 * Left at 0 until initPainter runs; 0 matches no case, so nothing would be drawn.
	 */
	private int mState;

	static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";

	@Override
	public void paintTextFieldBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		// 3 selects the border branch of initPainter; it is not a state constant here.
		initPainter(pContext, 3);
		if ( pContext.getComponent().getComponentOrientation().isLeftToRight() ) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		}
		else {
			// Local x becomes pX + pWidth - x, so with pX = 0 and pWidth = 122 the left edge is
			// drawn at 122, mirroring the shape within the same bounds.
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1, 1);
			transform.translate(-pWidth, 0);
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	@Override
	public void paintTextFieldBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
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
	 * Formatted fields share the text field's state logic and look.
	 */
	@Override
	public void paintFormattedTextFieldBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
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

	@Override
	public void paintFormattedTextFieldBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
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
	 * Password fields share the text field's state logic and look.
	 */
	@Override
	public void paintPasswordFieldBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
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

	@Override
	public void paintPasswordFieldBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_ENABLED);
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
	 * Resolves mState from the type and the Synth state bits; any type other than
	 * BACKGROUND_ENABLED or 3 leaves mState as it was.
	 */
	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);
		setComponent(pContext.getComponent());

		setInsets(new Insets(10, 10, 10, 10));
		setCanvasSize(new Dimension(122, 24));
		// Both backgrounds and borders use nine-square caching, unlike the text area painter's
		// uncached background.
		setCacheMode(CacheMode.NINE_SQUARE_SCALE);
		int componentState = pContext.getComponentState();
		if ( pType == BACKGROUND_ENABLED ) {
			mState = BACKGROUND_ENABLED;
			if ( (componentState & SynthConstants.DISABLED) != 0 ) {
				mState = BACKGROUND_DISABLED;
			}
			else if ( ( (componentState & SynthConstants.SELECTED) != 0 || (componentState & SynthConstants.FOCUSED) != 0 ) ) {
				mState = BACKGROUND_SELECTED;
			}
			// Checked last, so a read-only field overrides every other background state and paints
			// nothing; formatted and password fields pass this test because they extend
			// JTextField.
			if ( (pContext.getComponent() instanceof JTextField) && !((JTextField)pContext.getComponent()).isEditable() ) {
				mState = BACKGROUND_UNEDITABLE;
			}
			prepare();
		}
		else if ( pType == 3 ) {
			// The border branch never checks editability, so a read-only field still gets a
			// border.
			mState = BORDER_ENABLED;
			if ( (componentState & SynthConstants.DISABLED) != 0 ) {
				mState = BORDER_DISABLED;
			}
			else if ( ( (componentState & SynthConstants.SELECTED) != 0 || (componentState & SynthConstants.FOCUSED) != 0 ) ) {
				mState = BORDER_FOCUSED;
			}
			prepare();
		}
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		// Sizes the decode grid to the current paint size before any shape is decoded.
		prepare(pWidth, pHeight);
		switch ( mState ) {
			case BACKGROUND_DISABLED:
				paintBackgroundDisabled(pGraphics2D);
				break;
			case BACKGROUND_ENABLED:
				paintBackgroundEnabled(pGraphics2D);
				break;
			case BACKGROUND_SELECTED:
				paintBackgroundSelected(pGraphics2D);
				break;
			case BORDER_FOCUSED:
				paintBorderFocused(pGraphics2D);
				break;
			case BORDER_ENABLED:
				paintBorderEnabled(pGraphics2D);
				break;
			case BORDER_DISABLED:
				paintBorderDisabled(pGraphics2D);
				break;
			case BACKGROUND_UNEDITABLE:
				paintBackgroupUneditable(pGraphics2D);
				break;
			case BORDER_UNEDITABLE:
				// No state set by initPainter reaches BORDER_UNEDITABLE, but if it were set it
				// would paint nothing, like the uneditable background.
				paintBackgroupUneditable(pGraphics2D);
				break;
		}
	}

	private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.9f, 2.9f,
		                                             8.0f, 7.0f);
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(roundRect);
	}

	/**
	 * Enabled and selected backgrounds are drawn the same way; they differ only in cache keys.
	 */
	private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
		paintBackgroupDefault(pGraphics2D);
	}

	private void paintBackgroundSelected(Graphics2D pGraphics2D) {
		paintBackgroupDefault(pGraphics2D);
	}

	protected void paintBackgroupDefault(Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.9f, 2.9f,
		                                             8.0f, 7.0f);
		// The fill comes from getBorderEnabled2GradientColor, so an explicitly set component
		// background replaces the configured gradient.
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, getBorderEnabled2GradientColor()));
		pGraphics2D.fill(roundRect);
	}

	protected void paintBackgroupUneditable(Graphics2D pGraphics2D) {
	}

	/**
	 * A 1-pixel outline in the BORDER_FOCUSED slot, which initColors sets to borderColor with zero
	 * offsets.
	 */
	protected void paintBorderEnabled(Graphics2D pGraphics2D) {
		Stroke stroke = new BasicStroke(1.0f);
		pGraphics2D.setStroke(stroke);
		RoundRectangle2D roundRect = decodeRoundRect(0.0f, 0.0f,
		                                             2.95f, 2.95f,
		                                             8.0f, 7.0f);
		pGraphics2D.setPaint(getColor(BORDER_FOCUSED));
		pGraphics2D.drawRoundRect((int)roundRect.getX(), (int)roundRect.getY(), (int)roundRect.getWidth(),
		                          (int)roundRect.getHeight(), 8, 7);
	}

	private void paintBorderFocused(Graphics2D pGraphics2D) {

		// The 3-pixel stroke is replaced straight away; the outline is drawn with width 2.
		Stroke stroke = new BasicStroke(3f);
		pGraphics2D.setStroke(stroke);
		stroke = new BasicStroke(2f);
		pGraphics2D.setStroke(stroke);
		RoundRectangle2D roundRect = decodeRoundRect(0.1f, 0.1f,
		                                             2.85f, 2.85f,
		                                             8, 7);

		// Colored from the BORDER_ENABLED slot, which is focusColor with the last argument set to
		// -50.
		pGraphics2D.setPaint(getColor(BORDER_ENABLED));
		pGraphics2D.drawRoundRect((int)roundRect.getX(), (int)roundRect.getY(), (int)roundRect.getWidth(), (int)roundRect.getHeight(),
		                          8, 7);
	}

	/**
	 * Disabled borders look the same as enabled ones.
	 */
	private void paintBorderDisabled(Graphics2D pGraphics2D) {
		paintBorderEnabled(pGraphics2D);
	}

	/**
	 * Each state has its own constant key so cached images do not mix between states.
	 */
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		Object[] extendedCacheKeys = null;
		switch ( mState ) {
			// Keys depend only on the state, except that the enabled and selected backgrounds also
			// key on an explicitly set background color.
			case BACKGROUND_DISABLED:
				extendedCacheKeys = new Object[] {"backgroundDisabled"};
				break;

			case BACKGROUND_ENABLED:
				// The component color is included only when isBackgroundSet is true; otherwise the
				// slot is null, so gradient-filled images share one key.
				extendedCacheKeys = new Object[] {"backgroundEnabled",
				                                  pComponent.isBackgroundSet() ? getComponentColor(pComponent, "background") : null};
				break;

			case BACKGROUND_SELECTED:
				extendedCacheKeys = new Object[] {"backgroundSelected",
				                                  pComponent.isBackgroundSet() ? getComponentColor(pComponent, "background") : null};
				break;

			case BORDER_DISABLED:
				extendedCacheKeys = new Object[] {"borderDisabled"};
				break;

			case BORDER_FOCUSED:
				extendedCacheKeys = new Object[] {"borderFocused"};
				break;

			case BORDER_ENABLED:
				extendedCacheKeys = new Object[] {"borderEnabled"};
				break;

			case BACKGROUND_UNEDITABLE:
				extendedCacheKeys = new Object[] {"backgroundUneditable"};
				break;

			case BORDER_UNEDITABLE:
				extendedCacheKeys = new Object[] {"borderUneditable"};
				break;
		}
		return extendedCacheKeys;
	}

	/**
	 * With an explicit background, returns a two-stop gradient that uses the same color at 0 and
	 * 1, which gives a flat fill; otherwise returns the shared named gradient.
	 */
	private GradientColor getBorderEnabled2GradientColor() {
		Color color = getComponentColor(getComponent(), "background");
		if ( !getComponent().isBackgroundSet() ) {
			return getGradientColor(GRADIENT_BACKGROUND_ENABLED);
		}
		else {
			return new GradientColor(2).append(0f, color).append(1.0f, color);
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	/**
	 * Derives the six numbered color slots from three style colors, then builds the single
	 * background gradient from those slots.
	 */
	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = ( Color )pContext.getStyle().get(pContext, "textField.baseColor");
		Color borderColor = ( Color )pContext.getStyle().get(pContext, "textField.borderColor");
		Color focusColor = ( Color )pContext.getStyle().get(pContext, "textField.focusColor");

		rederiveColor(ID, BACKGROUND_DISABLED, borderColor, -0.015872955f, -0.07995863f, 0.15294117f, 0);
		rederiveColor(ID, BACKGROUND_ENABLED, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
		rederiveColor(ID, BACKGROUND_SELECTED, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
		// Slot 4 is baseColor unchanged; beyond BORDER_DISABLED it also serves as the gradient's
		// middle stop.
		rederiveColor(ID, BORDER_DISABLED, baseColor, 0f, 0f, 0f, 0);
		rederiveColor(ID, BORDER_FOCUSED, borderColor, 0f, 0f, 0f, 0);
		rederiveColor(ID, BORDER_ENABLED, focusColor, 0f, 0f, 0f, -50);

		// Gradient stops: slot 3 at 0, slot 4 at 0.3, and slot 2 at 1.0; this gradient fills both
		// the enabled and the selected background when no explicit color is set.
		initGradientColor(GRADIENT_BACKGROUND_ENABLED, 3).append(0f, BACKGROUND_SELECTED).append(0.3f, BACKGROUND_SELECTED+1).append(1.0f, BACKGROUND_ENABLED);
	}
}
