/*
 * Paints the background of a combo box. Each paint call first runs initPainter, which loads the
 * colors, binds the component and maps the Synth component-state bits to one of the state
 * constants in mState. doPaint then switches on mState to draw a rounded outer shape and a
 * gradient inner shape, and adds a shadow ring for the focused, pressed and selected states. The
 * state constants also serve as color slot numbers: initColors derives six colors under them plus
 * a three-stop gradient, and the paint methods read them back with getColor. Right-to-left
 * components are painted through a horizontal mirror transform.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * This painter can be used to paint backgrounds of ComboBox components.
 */
public class ComboBoxPainter extends AbstractRegionPainter {
    /**
     * Gradient id.
     */
    static final String GRADIENT_ENABLED = "GradientEnabled";

    /**
     * ComboBox painter id.
     */
    static final String ID = "ComboBox";

    /**
     * ComboBox disabled painter state.
     */
    static final int BACKGROUND_DISABLED = 1;

    /**
     * ComboBox disabled and pressed painter state.
     */
    static final int BACKGROUND_DISABLED_PRESSED = 2;

    /**
     * ComboBox enabled painter state.
     */
    static final int BACKGROUND_ENABLED = 3;

    /**
     * ComboBox focused painter state.
     */
    static final int BACKGROUND_FOCUSED = 4;

    /**
     * ComboBox mouse over and focused painter state.
     */
    static final int BACKGROUND_MOUSEOVER_FOCUSED = 5;

    /**
     * ComboBox mouse over painter state.
     */
    static final int BACKGROUND_MOUSEOVER = 6;

    /**
     * ComboBox pressed and focused painter state.
     */
    static final int BACKGROUND_PRESSED_FOCUSED = 7;

    /**
     * ComboBox pressed painter state.
     */
    static final int BACKGROUND_PRESSED = 8;

    /**
     * ComboBox enabled and selected painter state.
     */
    static final int BACKGROUND_ENABLED_SELECTED = 9;

    /**
     * ComboBox editable disabled painter state.
     */
    static final int BACKGROUND_DISABLED_EDITABLE = 10;

    /**
     * ComboBox editable enabled painter state.
     */
    static final int BACKGROUND_ENABLED_EDITABLE = 11;

    /**
     * ComboBox editable focused painter state.
     */
    static final int BACKGROUND_FOCUSED_EDITABLE = 12;

    /**
     * ComboBox editable mouse over painter state.
     */
    static final int BACKGROUND_MOUSEOVER_EDITABLE = 13;

    /**
     * ComboBox editable pressed painter state.
     */
    static final int BACKGROUND_PRESSED_EDITABLE = 14;

    /**
     * Current state.
     */
    private int mState = BACKGROUND_ENABLED_EDITABLE;

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintComboBoxBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // 2 is the background paint type
        initPainter(pContext, 2);
        // Left-to-right components are painted at their real position with no transform. For
        // right-to-left ones the position moves into the transform, and paint1 gets origin 0,0.
        if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            // Builds a mirror that maps canvas x to pX + pWidth - x: with pX 10 and pWidth 100, x
            // 0 lands at 110 and x 100 at 10, so the shape flips inside the same bounds. The steps
            // must stay in this order, because translating by -pWidth before scaling would map x 0
            // to pX - pWidth, left of the box.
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
    protected Object[] getExtendedCacheKeys(JComponent pComponent) {
        // Each state lists the color slots its cache entry depends on. States without a case, such
        // as BACKGROUND_DISABLED_PRESSED, return null.
        Object[] extendedCacheKeys = null;
        switch (mState) {
            case BACKGROUND_DISABLED:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_DISABLED_PRESSED)};
                break;
            case BACKGROUND_ENABLED:
                // Enabled and mouse-over both list the three gradient stop colors, slots 3, 4 and
                // 5.
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_ENABLED), getColor(BACKGROUND_FOCUSED), getColor(BACKGROUND_MOUSEOVER_FOCUSED)};
                break;
            case BACKGROUND_FOCUSED:
                // Focused, pressed and selected states list only slot 6, the shadow color.
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
                break;
            case BACKGROUND_MOUSEOVER_FOCUSED:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
                break;
            case BACKGROUND_MOUSEOVER:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_ENABLED), getColor(BACKGROUND_FOCUSED), getColor(BACKGROUND_MOUSEOVER_FOCUSED)};
                break;
            case BACKGROUND_PRESSED_FOCUSED:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
                break;
            case BACKGROUND_PRESSED:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
                break;
            case BACKGROUND_ENABLED_SELECTED:
                extendedCacheKeys = new Object[]{getColor(BACKGROUND_MOUSEOVER)};
                break;

        }

        return extendedCacheKeys;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        // Colors are loaded for every paint type. Component, cache mode and state are set only for
        // type 2, the type paintComboBoxBackground passes.
        initializeColorRepository(pContext);

        if (pType == 2) {
            setComponent(pContext.getComponent());

            setCacheMode(CacheMode.NINE_SQUARE_SCALE);
            // initState runs before prepare, so the insets, canvas size and state are already in
            // place when prepare is called.
            initState(pContext);
            prepare();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
        // prepare with the actual size comes before any decode call in the paint methods below.
        prepare(pWidth, pHeight);

        // Any mState without a case, including the field's starting value
        // BACKGROUND_ENABLED_EDITABLE, falls through to the default and paints as enabled.
        switch (mState) {
            case BACKGROUND_DISABLED:
                paintBackgroundDisabled(pGraphics2D);
                break;
            case BACKGROUND_DISABLED_PRESSED:
                paintBackgroundDisabledAndPressed(pGraphics2D);
                break;
            case BACKGROUND_ENABLED:
                paintBackgroundEnabled(pGraphics2D);
                break;
            case BACKGROUND_FOCUSED:
                paintBackgroundFocused(pGraphics2D);
                break;
            case BACKGROUND_MOUSEOVER_FOCUSED:
                paintBackgroundMouseOverAndFocused(pGraphics2D);
                break;
            case BACKGROUND_MOUSEOVER:
                paintBackgroundMouseOver(pGraphics2D);
                break;
            case BACKGROUND_PRESSED_FOCUSED:
                paintBackgroundPressedAndFocused(pGraphics2D);
                break;
            case BACKGROUND_PRESSED:
                paintBackgroundPressed(pGraphics2D);
                break;
            case BACKGROUND_ENABLED_SELECTED:
                paintBackgroundEnabledAndSelected(pGraphics2D);
                break;
            default:
                paintBackgroundEnabled(pGraphics2D);
                break;
        }
    }

    /**
     * Init state.
     *
     * @param pContext SynthContext
     */
    private void initState(SynthContext pContext) {
        // Insets and canvas size are reset on every call. mState starts at BACKGROUND_ENABLED, so
        // a state with none of the tested bits paints as enabled.
        int componentState = pContext.getComponentState();
        setInsets(new Insets(8, 8, 8, 8));
        setCanvasSize(new Dimension(83, 24));
        mState = BACKGROUND_ENABLED;
        // Checks run in priority order: DISABLED wins over everything, then FOCUSED, then PRESSED,
        // then MOUSE_OVER. For example, FOCUSED plus MOUSE_OVER plus PRESSED gives
        // BACKGROUND_PRESSED_FOCUSED, because the PRESSED test runs last inside the focused
        // branch. PRESSED plus MOUSE_OVER without focus gives BACKGROUND_PRESSED.
        if ((componentState & SynthConstants.DISABLED) != 0) {
            mState = BACKGROUND_DISABLED;
            if ((componentState & SynthConstants.PRESSED) != 0) {
                mState = BACKGROUND_DISABLED_PRESSED;
            }
        } else if ((componentState & SynthConstants.FOCUSED) != 0) {
            mState = BACKGROUND_FOCUSED;
            if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
                mState = BACKGROUND_MOUSEOVER_FOCUSED;
            }
            if ((componentState & SynthConstants.PRESSED) != 0) {
                mState = BACKGROUND_PRESSED_FOCUSED;
            }
        } else if ((componentState & SynthConstants.PRESSED) != 0) {
            mState = BACKGROUND_PRESSED;
        } else if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
            mState = BACKGROUND_MOUSEOVER;
        }
    }

    /**
     * Paint disabled background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundDisabled(Graphics2D pGraphics) {
        // The outer shape is filled first and the slightly smaller inner shape over it. Only a
        // thin band of the outer color stays visible, and that band is the border.
        Shape path = decodePathOuter();
        pGraphics.setPaint(getColor(BACKGROUND_DISABLED));
        pGraphics.fill(path);
        path = decodePathInner();
        // The inner fill uses the parent's background, so a disabled box matches its container. If
        // that background is null, color slot 2 is used instead.
        Color innercolor = getComponent().getParent().getBackground();
        pGraphics.setPaint(innercolor == null ? getColor(BACKGROUND_DISABLED_PRESSED) : innercolor);
        pGraphics.fill(path);
    }

    /**
     * Paint disabled and pressed background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundDisabledAndPressed(Graphics2D pGraphics) {
        paintBackgroundDisabled(pGraphics);
    }

    /**
     * Paint enabled background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundEnabled(Graphics2D pGraphics) {
        // Draws the same border band as the disabled case, in slot 1, which is derived from
        // comboBox.borderColor.
        Shape path = decodePathOuter();
        pGraphics.setPaint(getColor(BACKGROUND_DISABLED));
        pGraphics.fill(path);

        path = decodePathInner();
        // The inner fill uses the gradient built in initColors from slots 3, 4 and 5 at stops 0,
        // 0.3 and 1.
        pGraphics.setPaint(decodeDefaultGradient(path, GRADIENT_ENABLED));

        pGraphics.fill(path);
    }

    /**
     * Paint focused background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundFocused(Graphics2D pGraphics) {
        // The shadow shape is the largest of the three rectangles, so it is painted first. The
        // enabled painting then covers all of it except a ring outside the outer border.
        paintOuterShadow(pGraphics);
        paintBackgroundEnabled(pGraphics);
    }

    /**
     * Paint mouse over and focused background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundMouseOverAndFocused(Graphics2D pGraphics) {
        paintBackgroundFocused(pGraphics);
    }

    /**
     * Paint mouse over background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundMouseOver(Graphics2D pGraphics) {
        // Mouse-over without focus draws only the enabled look, with no shadow ring.
        paintBackgroundEnabled(pGraphics);
    }

    /**
     * Paint pressed and focused background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundPressedAndFocused(Graphics2D pGraphics) {
        paintBackgroundFocused(pGraphics);
    }

    /**
     * Paint pressed background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundPressed(Graphics2D pGraphics) {
        // Pressed without focus still gets the shadow ring, unlike mouse-over alone.
        paintBackgroundFocused(pGraphics);
    }


    /**
     * Paint enabled and selected background.
     *
     * @param pGraphics Graphics2D
     */
    private void paintBackgroundEnabledAndSelected(Graphics2D pGraphics) {
        paintBackgroundFocused(pGraphics);
    }

    /**
     * Paint outer shadow.
     *
     * @param pGraphics Graphics2D
     */
    private void paintOuterShadow(Graphics2D pGraphics) {
        // Spans the full 0 to 3 canvas range, which is wider than the outer shape at 0.125 to
        // 2.875. It is filled with the shadow color in slot 6.
        RoundRectangle2D outer = decodeRoundRect(0, 0, 3, 3, 8, 7);
        pGraphics.setPaint(getColor(BACKGROUND_MOUSEOVER));
        pGraphics.fill(outer);
    }

    /**
     * Decode path outer.
     *
     * @return shape
     */
    private Shape decodePathOuter() {
        // Inset by 0.125 from the canvas edge, which leaves room for the focus shadow to show
        // around it.
        return decodeRoundRect(0.125f, 0.125f, 2.875f, 2.875f, 8, 7);
    }

    /**
     * Decode path inner.
     *
     * @return inner path
     */
    private Shape decodePathInner() {
        // Inset a further 0.125, with smaller arcs 7 and 6. The gap between this shape and the
        // outer one becomes the visible border.
        return decodeRoundRect(0.250f, 0.250f, 2.750f, 2.750f, 7, 6);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initColors(SynthContext pContext) {
        // Reads three base colors from the style. Each rederiveColor call stores a color under
        // this painter's ID and a slot number equal to one of the state constants, which is how
        // getColor(BACKGROUND_...) finds it later.
        Color baseColor = (Color) pContext.getStyle().get(pContext, "comboBox.baseColor");
        Color borderColor = (Color) pContext.getStyle().get(pContext, "comboBox.borderColor");
        Color outlineColor = (Color) pContext.getStyle().get(pContext, "comboBox.outlineColor");

        rederiveColor(ID, BACKGROUND_DISABLED_PRESSED, borderColor, -0.015872955f, -0.07995863f, 0.15294117f, 0);
        rederiveColor(ID, BACKGROUND_DISABLED, borderColor, 0.0f, 0.0f, 0.0f, 0);

        // Slot 6 is the shadow color derived from the outline color. It is the only derivation
        // here with a nonzero last argument.
        rederiveColor(ID, BACKGROUND_MOUSEOVER, outlineColor, 0.0f, 0.0f, 0.0f, -50);

        rederiveColor(ID, BACKGROUND_ENABLED, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
        rederiveColor(ID, BACKGROUND_FOCUSED, baseColor, 0.0f, 0.0f, 0.0f, 0);
        rederiveColor(ID, BACKGROUND_MOUSEOVER_FOCUSED, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);

        // The gradient refers to slots 3, 4 and 5, all derived just above it.
        initGradientColor(GRADIENT_ENABLED, 3).append(0.0f, BACKGROUND_ENABLED).append(0.3f, BACKGROUND_FOCUSED).append(1.0f, BACKGROUND_MOUSEOVER_FOCUSED);
    }

    /**
     * Returns the same ID that initColors passes to rederiveColor.
     */
    @Override
    public String getId() {
        return ID;
    }
}
