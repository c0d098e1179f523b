/*
 * Paints the radio-button indicator for a Synth look and feel. Both entry points call initPainter
 * with BACKGROUND_ENABLED. initPainter folds the component's Synth state bits into one ICON_*
 * value in mState and sets up an 18x18 canvas with fixed-size caching. doPaint then dispatches on
 * mState to a routine that stacks filled ellipses from back to front. initColors fills numbered
 * palette slots and named gradients from three style colors. mState, mEllipse and mShape are
 * shared between these calls, so initPainter must run before each paint.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Shared by Synth painting, through paintRadioButtonBackground, and by icon painting, through
 * paintIcon; both routes end in the same state selection and layer drawing.
 */
public class PhilipsRadioButtonPainter extends AbstractRegionPainter implements IconPainter {

    // package private integers representing the different states that this
    // painter can be in
    final static String ID = "radioButton";
    /**
     * Only used as a layer selector and as a fallback state word; its value 1 equals
     * SynthConstants.ENABLED, so a null context is treated as plain enabled.
     */
    final static int BACKGROUND_DISABLED = 1;
    final static int BACKGROUND_ENABLED = 2;
    final static int ICON_DISABLED = 3;
    final static int ICON_ENABLED = 4;
    final static int ICON_FOCUSED = 5;
    final static int ICON_MOUSEOVER = 6;
    final static int ICON_MOUSEOVER_FOCUSED = 7;
    final static int ICON_PRESSED = 8;
    final static int ICON_PRESSED_FOCUSED = 9;
    final static int ICON_SELECTED = 10;
    final static int ICON_SELECTED_FOCUSED = 11;
    final static int ICON_PRESSED_SELECTED = 12;
    final static int ICON_PRESSED_SELECTED_FOCUSED = 13;
    final static int ICON_MOUSEOVER_SELECTED = 14;
    final static int ICON_MOUSEOVER_SELECTED_FOCUSED = 15;
    final static int ICON_DISABLED_SELECTED = 16;

    // the state selected in initPainter; it decides which paint method is
    // invoked and is part of the cache key
    private int mState;

    /*
     * Instance Fields
     */
    private Shape mShape;

    /**
     * These keys must match the names registered in initColors, or decodeGradient has no stops to
     * look up.
     */
    static final String GRADIENT_DISABLED = "GradientDisabled";
    static final String GRADIENT_DISABLED_1 = "GradientDisabled1";
    static final String GRADIENT_ENABLED = "GradientEnabled";
    static final String GRADIENT_ENABLED_1 = "GradientEnabled1";
    static final String GRADIENT_DISABLED_SELECTED = "GradientDisabledSelected";
    static final String GRADIENT_DISABLED_SELECTED_1 = "GradientDisabledSelected1";

    @Override
    public void paintRadioButtonBackground(final SynthContext context, final Graphics g, final int x, final int y,
            final int w, final int h) {
        // initPainter must run first so mState, insets and canvas size reflect this context before
        // paint1 draws or consults the cache.
        initPainter(context, BACKGROUND_ENABLED);
        paint1(context, g, x, y, w, h, null);
    }

    @Override
    public void paintIcon(final SynthContext context, final Graphics2D g2, final JComponent comp, final int w,
            final int h) {
        // Called with BACKGROUND_ENABLED because that is the only layer value for which
        // initPainter chooses a state.
        initPainter(context, BACKGROUND_ENABLED);

        // initPainter only takes the component from a non-null context, so without this the icon
        // would be painted against whatever component was set last.
        if (context == null)
            setComponent(comp);

        paint(g2, comp, w, h);
    }

    @Override
    protected void initPainter(final SynthContext context, final int layer) {
        initializeColorRepository(context);
        if (layer == BACKGROUND_ENABLED) {
            // Any change to the caching mechanism must make sure that
            // getExtendedCacheKeys handles all of these states
            final int state = (context == null) ? BACKGROUND_DISABLED : context.getComponentState();
            if (context != null) {
                setComponent(context.getComponent());
            }
            // Insets of 5 on an 18x18 canvas leave the area that decodeX and decodeY map the 0..3
            // coordinates into.
            this.setInsets(new Insets(5, 5, 5, 5));
            this.setCanvasSize(new Dimension(18, 18));
            // FIXED_SIZES caching is why mState must also appear in getExtendedCacheKeys, or
            // images of different states would share a cache entry.
            this.setCacheMode(AbstractRegionPainter.CacheMode.FIXED_SIZES);
            // Default used when neither the ENABLED nor the DISABLED bit is set.
            this.mState = PhilipsRadioButtonPainter.ICON_ENABLED;
            if ((state & SynthConstants.ENABLED) != 0) {
                this.mState = PhilipsRadioButtonPainter.ICON_ENABLED;
                if ((state & SynthConstants.FOCUSED) != 0)
                    this.mState = PhilipsRadioButtonPainter.ICON_FOCUSED;

                // Mouse-over takes precedence over pressed; a component that is both gets
                // ICON_MOUSEOVER or ICON_MOUSEOVER_FOCUSED.
                if ((state & SynthConstants.MOUSE_OVER) != 0) {
                    this.mState = PhilipsRadioButtonPainter.ICON_MOUSEOVER;

                    if ((state & SynthConstants.FOCUSED) != 0)
                        this.mState = PhilipsRadioButtonPainter.ICON_MOUSEOVER_FOCUSED;
                } else if ((state & SynthConstants.PRESSED) != 0) {
                    this.mState = PhilipsRadioButtonPainter.ICON_PRESSED;

                    if ((state & SynthConstants.FOCUSED) != 0)
                        this.mState = PhilipsRadioButtonPainter.ICON_PRESSED_FOCUSED;

                }
                // Selection replaces any state chosen above. For example,
                // ENABLED|MOUSE_OVER|FOCUSED|SELECTED (1+2+256+512=771) passes through
                // ICON_FOCUSED and ICON_MOUSEOVER_FOCUSED, then ends as ICON_SELECTED_FOCUSED.
                if ((state & SynthConstants.SELECTED) != 0) {
                    this.mState = PhilipsRadioButtonPainter.ICON_SELECTED;
                    // Among selected states the order is pressed, then focused, then mouse-over.
                    if ((state & SynthConstants.PRESSED) != 0) {
                        this.mState = PhilipsRadioButtonPainter.ICON_PRESSED_SELECTED;

                        if ((state & SynthConstants.FOCUSED) != 0)
                            this.mState = PhilipsRadioButtonPainter.ICON_PRESSED_SELECTED_FOCUSED;
                    } else if ((state & SynthConstants.FOCUSED) != 0) {
                        this.mState = PhilipsRadioButtonPainter.ICON_SELECTED_FOCUSED;
                    } else if ((state & SynthConstants.MOUSE_OVER) != 0) {
                        this.mState = PhilipsRadioButtonPainter.ICON_MOUSEOVER_SELECTED;

                        if ((state & SynthConstants.FOCUSED) != 0) {
                            this.mState = PhilipsRadioButtonPainter.ICON_MOUSEOVER_SELECTED_FOCUSED;
                            this.setInsets(new Insets(7, 9, 3, 9));
                        }
                    }
                }
            } else if ((state & SynthConstants.DISABLED) != 0) {
                this.mState = PhilipsRadioButtonPainter.ICON_DISABLED;

                if ((state & SynthConstants.SELECTED) != 0)
                    this.mState = PhilipsRadioButtonPainter.ICON_DISABLED_SELECTED;

            }
            prepare();
        }
    }

    /**
     * The size is prepared first so the decode helpers map coordinates for this w and h before any
     * ellipse is built.
     */
    @Override
    protected void doPaint(final Graphics2D g, final float w, final float h, final Object[] args) {

        // prepare the painter for this specific size
        prepare(w, h);

        // perform the actual painting
        switch (mState) {
        case ICON_DISABLED:
            painticonDisabled(g);
            break;
        case ICON_DISABLED_SELECTED:
            painticonDisabledAndSelected(g);
            break;
        case ICON_ENABLED:
            painticonEnabled(g);
            break;
        case ICON_FOCUSED:
            painticonFocused(g);
            break;
        case ICON_MOUSEOVER:
            painticonMouseOver(g);
            break;
        case ICON_MOUSEOVER_FOCUSED:
            painticonMouseOverAndFocused(g);
            break;
        case ICON_PRESSED:
            painticonPressed(g);
            break;
        case ICON_PRESSED_FOCUSED:
            painticonPressedAndFocused(g);
            break;
        case ICON_SELECTED:
            painticonSelected(g);
            break;
        case ICON_SELECTED_FOCUSED:
            painticonSelectedAndFocused(g);
            break;
        case ICON_PRESSED_SELECTED:
            painticonPressedAndSelected(g);
            break;
        case ICON_PRESSED_SELECTED_FOCUSED:
            painticonPressedAndSelectedAndFocused(g);
            break;
        case ICON_MOUSEOVER_SELECTED:
            painticonMouseOverAndSelected(g);
            break;
        case ICON_MOUSEOVER_SELECTED_FOCUSED:
            painticonMouseOverAndSelectedAndFocused(g);
            break;
        // Covers any mState value the cases do not list, such as a state never assigned by
        // initPainter.
        default:
            painticonEnabled(g);
            break;
        }

    }

    /**
     * Only mState varies between renders of the same size here, so it is the only extra key.
     */
    @Override
    protected Object[] getExtendedCacheKeys(final JComponent c) {
        // the value of "state" determines which paintXXX method
        // gets invoked, so that must also be in the cache key
        return new Integer[] { new Integer(this.mState) };
    }

    /**
     * Enabled, mouse-over and pressed all draw the same two layers; only focus and selection
     * change the picture.
     */
    private void painticonEnabled(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    /**
     * The focus ring is drawn first because it is the largest ellipse; the outer border covers its
     * centre and leaves a rim.
     */
    private void painticonFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    private void painticonMouseOver(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    private void painticonMouseOverAndFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    private void painticonPressed(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    private void painticonPressedAndFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
    }

    /**
     * The dot is painted last so it sits on top of the inner gradient.
     */
    private void painticonSelected(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    private void painticonSelectedAndFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    private void painticonPressedAndSelected(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    private void painticonPressedAndSelectedAndFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    private void painticonMouseOverAndSelected(final Graphics2D pG2) {
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    private void painticonMouseOverAndSelectedAndFocused(final Graphics2D pG2) {
        paintFocusBorder(pG2);
        paintOuterBorder(pG2);
        paintInnerBox(pG2);
        paintInnerSelectedBox(pG2);
    }

    /**
     * Uses the same two ellipses as the enabled look but with the disabled gradients.
     */
    private void painticonDisabled(final Graphics2D pGraphics2D) {
        mEllipse = decodeEllipse1();
        pGraphics2D.setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25210086F, 0.9957983F, GRADIENT_DISABLED));
        pGraphics2D.fill(mEllipse);
        mEllipse = decodeEllipse2();
        pGraphics2D.setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25F, 0.997549F, GRADIENT_DISABLED_1));
        pGraphics2D.fill(mEllipse);
    }

    /**
     * Adds the centre dot in slot 45, a darkened variant of baseColor, in place of slot 28 used
     * for enabled selection.
     */
    private void painticonDisabledAndSelected(final Graphics2D pGraphics2D) {
        mEllipse = decodeEllipse1();
        pGraphics2D
                .setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25210086F, 0.9957983F, GRADIENT_DISABLED_SELECTED));
        pGraphics2D.fill(mEllipse);
        mEllipse = decodeEllipse2();
        pGraphics2D.setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25F, 0.997549F, GRADIENT_DISABLED_SELECTED_1));
        pGraphics2D.fill(mEllipse);

        mShape = decodePath1();
        pGraphics2D.setPaint(getColor(45));
        pGraphics2D.fill(mShape);
    }

    /**
     * Slot 20 is focusColor with an alpha argument of -140, filled over the full 0..3 range.
     */
    private void paintFocusBorder(final Graphics2D pGraphics2D) {
        mEllipse = decodeEllipse3();
        pGraphics2D.setPaint(getColor(20));
        pGraphics2D.fill(mEllipse);
    }

    private void paintOuterBorder(final Graphics2D pGraphics2D) {
        mEllipse = decodeEllipse1();
        pGraphics2D.setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25210086F, 0.9957983F, GRADIENT_ENABLED));
        pGraphics2D.fill(mEllipse);
    }

    private void paintInnerBox(final Graphics2D pGraphics2D) {
        mEllipse = decodeEllipse2();
        pGraphics2D.setPaint(decodeGradient(mEllipse, 0.25F, 0.0F, 0.25F, 0.997549F, GRADIENT_ENABLED_1));
        pGraphics2D.fill(mEllipse);
    }

    /**
     * Slot 28 is baseColor passed with all offsets zero.
     */
    private void paintInnerSelectedBox(final Graphics2D pGraphics2D) {
        mShape = decodePath1();
        pGraphics2D.setPaint(getColor(28));
        pGraphics2D.fill(mShape);
    }

    /**
     * Scratch field reassigned by every paint routine before use, so its value never carries over
     * between layers.
     */
    private Ellipse2D mEllipse = new Ellipse2D.Float(0, 0, 0, 0);

    private final boolean mNewSelected = true;

    /**
     * Outer border runs from 0.2 to 2.8 in decode units, 0.2 inside the focus ring on each side.
     */
    private Ellipse2D decodeEllipse1() {
        return decodeEllipse(0.2F, 0.2F, 2.8F, 2.8F);
    }

    /**
     * Inner area runs from 0.6 to 2.4, leaving a 0.4 band of the outer border visible.
     */
    private Ellipse2D decodeEllipse2() {
        return decodeEllipse(0.6F, 0.6F, 2.4F, 2.4F);
    }

    private Ellipse2D decodeEllipse3() {
        return decodeEllipse(0.0F, 0.0F, 3, 3);
    }

    /**
     * The third and fourth arguments are the right and bottom edges, not sizes; width is
     * decodeX(right) minus decodeX(left), so (0.2, 0.2, 2.8, 2.8) spans 0.2 to 2.8.
     */
    private Ellipse2D decodeEllipse(final float pXMin, final float pYMin, final float width, final float height) {
        return new Ellipse2D.Float(decodeX(pXMin), decodeY(pYMin), decodeX(width) - decodeX(pXMin), decodeY(height)
                - decodeY(pYMin));
    }

    /**
     * The selection dot spans 1.0 to 2.0, the middle third of the range.
     */
    private Shape decodePath1() {

        return decodeEllipse(1.0f, 1.0f, 2.0f, 2.0f);
    }

    // | Define palette colors used in multiple states
    @Override
    protected void initColors(final SynthContext context) {

        // All three lookups assume context is non-null and that the style defines these keys as
        // Color values.
        final Color baseColor = (Color) context.getStyle().get(context, "RadioButton.baseColor");
        final Color secondaryColor = (Color) context.getStyle().get(context, "RadioButton.secondaryColor");
        final Color focusColor = (Color) context.getStyle().get(context, "RadioButton.focusColor");

        // Slots are keyed by ID and index; the numbers here are what getColor, decodeColor and the
        // gradient stops refer to.
        rederiveColor(ID, 1, secondaryColor, 0.0F, -0.06766917F, 0.07843137F, 0);
        rederiveColor(ID, 2, secondaryColor, 0.0F, -0.06484103F, 0.027450979F, 0);
        rederiveColor(ID, 3, baseColor, 0.032459438F, -0.60996324F, 0.36470586F, 0);
        rederiveColor(ID, 4, baseColor, 0.02551502F, -0.5996783F, 0.3215686F, 0);
        rederiveColor(ID, 5, baseColor, 0.032459438F, -0.59624064F, 0.34509802F, 0);
        rederiveColor(ID, 7, secondaryColor, 0.0F, 0.0F, 0.0F, 0);
        rederiveColor(ID, 8, secondaryColor, 0.0F, 0.0F, 0.0F, 0);
        rederiveColor(ID, 9, baseColor, -0.56666666F, -0.0882353F, 0.3333333F, 0);
        rederiveColor(ID, 10, baseColor, -0.56666666F, -0.0882353F, 0.3333333F, 0);
        rederiveColor(ID, 11, baseColor, -0.56666666F, -0.0882353F, 0.3333333F, 0);
        rederiveColor(ID, 28, baseColor, 0.00000000F, 0.0F, 0.0F, 0);
        rederiveColor(ID, 40, secondaryColor, -0.01111114F, -0.03771078F, 0.062745094F, 0);
        rederiveColor(ID, 41, secondaryColor, -0.02222222F, -0.032806106F, 0.011764705F, 0);
        rederiveColor(ID, 42, baseColor, 0.021348298F, -0.59223604F, 0.35294116F, 0);
        rederiveColor(ID, 43, baseColor, 0.021348298F, -0.56722116F, 0.3098039F, 0);
        rederiveColor(ID, 44, baseColor, 0.021348298F, -0.56875F, 0.32941175F, 0);
        rederiveColor(ID, 45, baseColor, 0.027408898F, -0.5735674F, 0.14509803F, 0);
        // Focus
        rederiveColor(ID, 20, focusColor, 0.0F, 0.0F, 0.0F, -140);


        // Three stops, matching the count passed: slot 7 at 0, a half-way blend of slots 7 and 8
        // at 0.5, and slot 8 at 1.
        initGradientColor("GradientEnabled", 3).append(0.0F, 7).append(0.5F, decodeColor(7, 8, 0.5F)).append(1.0F, 8);
        initGradientColor("GradientEnabled1", 3).append(0.0F, 9).append(0.3F, 10).append(1.0F, 11);
        initGradientColor("GradientDisabled", 3).append(0.0F, 1).append(0.5F, decodeColor(1, 2, 0.5F)).append(1.0F, 2);
        // Five stops alternate palette slots with half-way blends: slot 3, blend of 3 and 4, slot
        // 4, blend of 4 and 5, slot 5.
        initGradientColor("GradientDisabled1", 5).append(0.0F, 3).append(0.32228917F, decodeColor(3, 4, 0.5F))
                .append(0.64457834F, 4).append(0.82228917F, decodeColor(4, 5, 0.5F)).append(1.0F, 5);
        initGradientColor("GradientDisabledSelected", 3).append(0.0F, 40).append(0.5F, decodeColor(40, 41, 0.5F))
                .append(1.0F, 41);
        initGradientColor("GradientDisabledSelected1", 5).append(0.0F, 42)
                .append(0.32228917F, decodeColor(42, 43, 0.5F)).append(0.64457834F, 43)
                .append(0.82228917F, decodeColor(43, 44, 0.5F)).append(1.0F, 44);
    }

    /**
     * The same ID also namespaces the palette slots set in initColors.
     */
    @Override
    public String getId() {
        return ID;
    }

}
