/*
 * Paints a menu's background and the arrow icon that marks a submenu, using colors read from the
 * Synth style. Each entry point first calls initPainter, which sets the canvas size, insets and
 * cache mode for the requested kind and reduces the Synth component state to one value in mState.
 * doPaint later picks the fill routine for that value. The state constants also serve as slots in
 * the color repository, which initColors fills from four style keys. Right-to-left menus are
 * mirrored with a transform rather than drawn with separate shapes.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Methods to paint the menu.
 * 
 * 
 */
public class MenuPainter extends AbstractRegionPainter implements IconPainter {

	/**
	 * Key under which initColors stores this painter's colors; getId also returns it.
	 */
	static final String ID = "Menu";

	/**
	 * These values serve both as mState codes and as color slot indexes: slots 1 to 4 hold the
	 * focused, disabled, arrow and selected-arrow colors set in initColors, so a paint routine's
	 * color slot need not match its state name.
	 */
	static final int BACKGROUND_ENABLED = 1;
	static final int BACKGROUND_MOUSEOVER = 2;
	static final int BACKGROUND_DISABLED = 3;
	static final int ICON_ARROWICON_DISABLED = 4;
	static final int ICON_ARROWICON_ENABLED = 5;
	static final int ICON_ARROWICON_ENABLED_SELECTED = 6;

	/**
	 * Set only by initPainter and read by doPaint and getExtendedCacheKeys, so initPainter must
	 * run before each paint.
	 */
	private int mState;

	@Override
	public void paintMenuBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		initPainter(pContext, BACKGROUND_MOUSEOVER);

		if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		} else {
			// Mirrors for right-to-left: a point at local x maps to pX + pWidth - x, so local 0
			// lands on the right edge. The origin passed to paint1 is 0,0 because the transform
			// already holds pX and pY.
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1, 1);
			transform.translate(-pWidth, 0);
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	@Override
	public void paintMenuBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		// Takes the same setup branch as the background, so the border follows the same state
		// rules.
		initPainter(pContext, BACKGROUND_DISABLED);

		if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
			paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
		} else {
			AffineTransform transform = new AffineTransform();
			transform.translate(pX, pY);
			transform.scale(-1, 1);
			transform.translate(-pWidth, 0);
			paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void paintIcon(SynthContext pContext, Graphics2D pGraphics2D, JComponent pComponent, int pWidth, int pHeight) {
		// Without a context only the component is updated; mState, insets and canvas size stay as
		// the previous initPainter call left them.
		if (pContext == null) {
			setComponent(pComponent);
		} else {
			initPainter(pContext, ICON_ARROWICON_DISABLED);
		}

		paint(pGraphics2D, pComponent, pWidth, pHeight);
	}

	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		initializeColorRepository(pContext);
		setComponent(pContext.getComponent());
		int componentState = pContext.getComponentState();

		if (pType == BACKGROUND_MOUSEOVER || pType == BACKGROUND_DISABLED) {
			setInsets(new Insets(0, 0, 0, 0));
			setCanvasSize(new Dimension(100, 3));
			setCacheMode(CacheMode.NO_CACHING);
			mState = BACKGROUND_ENABLED;

			// Disabled is tested before selected, so a disabled selected menu paints as disabled.
			// An enabled unselected menu keeps BACKGROUND_ENABLED.
			if ((componentState & SynthConstants.DISABLED) != 0) {
				mState = BACKGROUND_DISABLED;
			} else if ((componentState & SynthConstants.SELECTED) != 0) {
				mState = BACKGROUND_MOUSEOVER;
			}

		} else if (pType == ICON_ARROWICON_DISABLED) {
			setInsets(new Insets(5, 5, 5, 5));
			setCanvasSize(new Dimension(9, 10));
			setCacheMode(CacheMode.FIXED_SIZES);

			// for arrowicon
			if ((componentState & SynthConstants.DISABLED) != 0) {
				mState = ICON_ARROWICON_DISABLED;
			} else if ((componentState & SynthConstants.SELECTED) != 0) {
				// The selected arrow uses 1-pixel insets instead of 5, paired with the smaller
				// triangle from decodePath2.
				setInsets(new Insets(1, 1, 1, 1));
				mState = ICON_ARROWICON_ENABLED_SELECTED;
			} else {
				mState = ICON_ARROWICON_ENABLED;
			}
		}

		// Runs for every pType, even one that matches neither branch; in that case the earlier
		// settings and mState are reused.
		prepare();
	}

	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		prepare(pWidth, pHeight);
		configureGraphics(pGraphics2D);

		// BACKGROUND_ENABLED reaches the default case, so nothing is filled for an enabled,
		// unselected menu.
		switch (mState) {
		case BACKGROUND_DISABLED:
			paintBackgroundDisabled(pGraphics2D);
			break;
		case BACKGROUND_MOUSEOVER:
			paintBackgroundMouseOvered(pGraphics2D);
			break;
		case ICON_ARROWICON_DISABLED:
			paintarrowIconDisabled(pGraphics2D);
			break;
		case ICON_ARROWICON_ENABLED:
			paintarrowIconEnabled(pGraphics2D);
			break;
		case ICON_ARROWICON_ENABLED_SELECTED:
			paintarrowIconEnabledAndSelected(pGraphics2D);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initColors(SynthContext pContext) {
		Color mouseOverColor = (Color) pContext.getStyle().get(pContext, "menu.focusedColor");
		Color disabledColor = (Color) pContext.getStyle().get(pContext, "menu.disabledColor");
		Color arrowColor = (Color) pContext.getStyle().get(pContext, "menu.arrowColor");
		Color arrowSelectedColor = (Color) pContext.getStyle().get(pContext, "menu.arrowSelectedColor");

		// All offsets are zero. The call order fixes the slot mapping the paint routines rely on;
		// for example, slot BACKGROUND_DISABLED (3) holds menu.arrowColor.
		rederiveColor(ID, BACKGROUND_ENABLED, mouseOverColor, 0, 0, 0, 0);
		rederiveColor(ID, BACKGROUND_MOUSEOVER, disabledColor, 0, 0, 0, 0);
		rederiveColor(ID, BACKGROUND_DISABLED, arrowColor, 0, 0, 0, 0);
		rederiveColor(ID, ICON_ARROWICON_DISABLED, arrowSelectedColor, 0, 0, 0, 0);
	}

	private void paintBackgroundMouseOvered(Graphics2D pGraphics2D) {
		Rectangle2D rect = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
		pGraphics2D.setPaint(getColor(BACKGROUND_ENABLED));
		pGraphics2D.fill(rect);
	}

	private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
		Rectangle2D rect = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
		pGraphics2D.setPaint(getColor(BACKGROUND_MOUSEOVER));
		pGraphics2D.fill(rect);
	}

	/**
	 * Disabled and enabled arrows draw the same shape in the same slot 3 color, menu.arrowColor.
	 */
	private void paintarrowIconDisabled(Graphics2D pGraphics2D) {
		mPath = decodePath1();
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(mPath);
	}

	private void paintarrowIconEnabled(Graphics2D pGraphics2D) {
		mPath = decodePath1();
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(mPath);
	}

	private void paintarrowIconEnabledAndSelected(Graphics2D pGraphics2D) {
		mPath = decodePath2();
		pGraphics2D.setPaint(getColor(ICON_ARROWICON_DISABLED));
		pGraphics2D.fill(mPath);
	}

	@Override
	public String getId() {
		return ID;
	}

	/**
	 * Reuses the shared mPath and resets it first so earlier geometry is cleared. Builds a
	 * triangle whose vertical edge sits at x 0 from y 0.2 to 3.0, with its tip at about (2.75,
	 * 2.1) in decoded canvas units.
	 */
	private Path2D decodePath1() {
		mPath.reset();
		mPath.moveTo(decodeX(0.0f), decodeY(0.2f));
		mPath.lineTo(decodeX(2.7512195f), decodeY(2.102439f));
		mPath.lineTo(decodeX(0.0f), decodeY(3.0f));
		mPath.lineTo(decodeX(0.0f), decodeY(0.2f));
		mPath.closePath();
		return mPath;
	}

	/**
	 * Builds a smaller triangle on the same shared path: its edge runs from y 1.0 to 3.0 and its
	 * tip is at about (1.95, 1.56).
	 */
	private Path2D decodePath2() {
		mPath.reset();
		mPath.moveTo(decodeX(0.0f), decodeY(1.0f));
		mPath.lineTo(decodeX(1.9529617f), decodeY(1.5625f));
		mPath.lineTo(decodeX(0.0f), decodeY(3.0f));
		mPath.lineTo(decodeX(0.0f), decodeY(1.0f));
		mPath.closePath();
		return mPath;
	}

	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		// Adds mState to the cache keys, so same-size images for different states are kept apart.
		return new Integer[] { new Integer(mState) };
	}

	/**
	 * Field initializers run before the constructor body, so this path exists before any decode
	 * call resets it.
	 */
	private Path2D mPath = new Path2D.Float();
}
