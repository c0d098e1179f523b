/*
 * Paints the text field inside a combo box: a rounded background and a one-pixel rounded border.
 * Both public paint methods run initPainter with a paint type, which resets the geometry and picks
 * one of five state constants into the shared mState. They then hand off to paint1, mirroring
 * right-to-left components, and doPaint switches on mState. The background is a gradient built
 * from style colors, unless the component has its own background set, in which case it is a flat
 * fill in that color.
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

import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 *  Painter for ComboBox TextField.
 */

public class ComboBoxTextFieldPainter extends AbstractRegionPainter {
    /**
     * ComboBox TextField painter id.
     */
    static final String ID = "ComboBoxTextField";

    /**
     * ComboBox TextField background disabled painter state.
     */
    static final int BACKGROUND_DISABLED = 1;

    /**
     * ComboBox TextField background enabled painter state.
     */
    static final int BACKGROUND_ENABLED = 2;

    /**
     * ComboBox TextField background selected painter state.
     */
    static final int BACKGROUND_SELECTED = 3;

    /**
     * ComboBox TextField border disabled painter state.
     */
    static final int BORDER_DISABLED = 4;

    /**
     * ComboBox TextField border enabled painter state.
     */
    static final int BORDER_ENABLED = 5;

    /**
     * Gradient color id.
     */
    static final String GRADIENT_BORDER_ENABLED = "GradientBorderFocused";

    /**
     * Shared by the border and background paths, so it holds whatever the last initPainter call
     * chose. Each paint method therefore calls initPainter before paint1.
     */
    int mState = BACKGROUND_ENABLED;

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintTextFieldBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // 3 is the border paint type
        initPainter(pContext, 3);
        // Uses the same mirror as the background method: canvas x maps to pX + pWidth - x, so x 0
        // lands at the right edge.
        if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            AffineTransform transform = new AffineTransform();
            transform.translate(pX, pY);
            transform.scale(-1.0, 1.0);
            transform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintTextFieldBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // 2 is the background paint type
        initPainter(pContext, 2);
        if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            AffineTransform transform = new AffineTransform();
            transform.translate(pX, pY);
            transform.scale(-1.0, 1.0);
            transform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        // Geometry and cache mode are set on every call regardless of type: a 64 by 24 canvas with
        // 5-pixel insets.
        initializeColorRepository(pContext);
        setComponent(pContext.getComponent());
        setCacheMode(CacheMode.NINE_SQUARE_SCALE);
        setInsets(new Insets(5, 5, 5, 5));
        setCanvasSize(new Dimension(64, 24));

        int componentState = pContext.getComponentState();
        // For background type 2, DISABLED takes precedence over SELECTED, so a disabled selected
        // field paints as BACKGROUND_DISABLED.
        if (pType == 2) {
            mState = BACKGROUND_ENABLED;
            if ((componentState & SynthConstants.DISABLED) != 0) {
                mState = BACKGROUND_DISABLED;
            } else if ((componentState & SynthConstants.SELECTED) != 0) {
                mState = BACKGROUND_SELECTED;
            }

        } else if (pType == 3) {
            // Border type 3 has only two states. Any type other than 2 or 3 leaves mState at its
            // previous value.
            mState = BORDER_ENABLED;

            if ((componentState & SynthConstants.DISABLED) != 0) {
                mState = BORDER_DISABLED;
            }

        }

        prepare();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
        prepare(pWidth, pHeight);

        // There is no default case, so a state outside the five constants draws nothing.
        switch (mState) {
            case BACKGROUND_DISABLED:
                paintBackgroundDisabled(pGraphics2D);
                break;
            case BACKGROUND_ENABLED:
                paintBackgroundEnabled(pGraphics2D);
                break;
            case BACKGROUND_SELECTED:
                paintBackgroundSelected(pGraphics2D);
                break;
            case BORDER_DISABLED:
                paintBorderDisabled(pGraphics2D);
                break;
            case BORDER_ENABLED:
                paintBorderEnabled(pGraphics2D);
                break;

        }
    }

    /**
     * Paint disabled border.
     *
     * @param pGraphics2D Graphics2D
     */
    private void paintBorderDisabled(Graphics2D pGraphics2D) {
        // The disabled border is drawn exactly like the enabled one.
        paintBorderEnabled(pGraphics2D);
    }
    
    /**
     * Paint enabled border.
     *
     * @param pGraphics2D Graphics2D
     */
    private void paintBorderEnabled(Graphics2D pGraphics2D) {
        // The border is stroked rather than filled, in slot 1, which holds
        // comboBoxTextField.borderColor. Width and height are differences of the decoded points 0
        // and 3 cast to int, so any fraction is truncated.
        Stroke stroke = new BasicStroke(1f);
        pGraphics2D.setStroke(stroke);
        pGraphics2D.setColor(getColor(BACKGROUND_DISABLED));
        pGraphics2D.drawRoundRect((int)decodeX(0f), (int)decodeY(0f), (int)(decodeX(3f)-decodeX(0f)), (int)(decodeY(3f)-decodeY(0f)), 6, 5);
    }
    
    /**
     * Paint disabled background.
     *
     * @param pGraphics2D Graphics2D
     */
    private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
        // Disabled fills the full 0 to 3 shape with the flat color in slot 3, with no gradient.
        RoundRectangle2D outer = decodeRoundRect(0, 0, 3, 3, 8, 7);
        pGraphics2D.setPaint(getColor(BACKGROUND_SELECTED));
        pGraphics2D.fill(outer);
    }

    /**
     * Paint enabled background.
     *
     * @param pGraphics2D Graphics2D
     */
    private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
        RoundRectangle2D outer = decodeRoundRect(0, 0, 3, 3, 8, 7);
        // The paint comes from getEnabledGradientColor. The shape is the same as the disabled
        // fill.
        pGraphics2D.setPaint(decodeDefaultGradient(outer, getEnabledGradientColor()));
        pGraphics2D.fill(outer);
    }

    /**
     * Paint selected background.
     *
     * @param pGraphics2D Graphics2D
     */
    private void paintBackgroundSelected(Graphics2D pGraphics2D) {
        paintBackgroundEnabled(pGraphics2D);
    }

    /**
     * Get enabled gradient color.
     *
     * @return gradient color
     */
    private GradientColor getEnabledGradientColor() {
        // isBackgroundSet reports whether a background was explicitly set on the component. If
        // none was, the style gradient is used. If one was, both stops use it: a set red
        // background gives red at 0 and red at 1, a flat red fill.
        Color color = getComponentColor(getComponent(), "background");
        if (!getComponent().isBackgroundSet()) {
            return getGradientColor(GRADIENT_BORDER_ENABLED);
        }
        return new GradientColor(2)
                .append(0.0f, color)
                .append(1.0f, color);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initColors(SynthContext pContext) {
        // Slot numbers reuse the state constants. BACKGROUND_DISABLED holds the border color that
        // the border methods draw with.
        Color baseColor = (Color) pContext.getStyle().get(pContext, "comboBoxTextField.baseColor");
        Color borderColor = (Color) pContext.getStyle().get(pContext, "comboBoxTextField.borderColor");

        rederiveColor(ID, BACKGROUND_DISABLED, borderColor, 0.0f, 0.0f, 0.0f, 0);
        rederiveColor(ID, BACKGROUND_ENABLED, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
        rederiveColor(ID, BACKGROUND_SELECTED, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
        rederiveColor(ID, BORDER_DISABLED, baseColor, 0.0f, 0.0f, 0.0f, 0);

        // The gradient runs from slot 3 at 0, through slot 4 at 0.3, to slot 2 at 1, all derived
        // from baseColor.
        initGradientColor(GRADIENT_BORDER_ENABLED, 3).append(0.0f, BACKGROUND_SELECTED).append(0.3f, BORDER_DISABLED).append(1.0f, BACKGROUND_ENABLED);
    }

    /**
     * Returns the ID used as the color key in initColors.
     */
    @Override
    public String getId() {
        return ID;
    }
}
