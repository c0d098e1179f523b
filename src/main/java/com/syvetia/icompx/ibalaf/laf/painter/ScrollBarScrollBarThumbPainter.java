/*
 * Paints the scroll bar thumb. The Synth entry point calls initPainter with type 2, which stores a
 * state in mState from the component flags and sets a 38 by 25 canvas, 8-pixel insets and
 * nine-square scaling. doPaint then dispatches on mState: enabled, mouse-over and pressed each
 * fill an outer rounded rectangle in slot 1 and an inner one in slot 2, while disabled and focused
 * paint nothing. initColors registers numbered slots and five gradients under "ScrollBar.Thumb",
 * and getExtendedCacheKeys picks colours by mState. initPainter must therefore run before the
 * other two.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Painter for ScrollBarThumb component
 */
public class ScrollBarScrollBarThumbPainter extends AbstractRegionPainter {

    /**
     * These are the names under which initColors registers gradients. ENABLED and PRESSED get
     * three stops, and the other three names get nine.
     */
    final static String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
    final static String GRADIENT_BACKGROUND_ENABLED_1 = "GradientBackgroundEnabled1";
    final static String GRADIENT_BACKGROUND_MOUSE_OVER = "GradientBackgroundMouseOver";
    final static String GRADIENT_BACKGROUND_PRESSED = "GradientBackgroundPressed";
    final static String GRADIENT_BACKGROUND_PRESSED_1 = "GradientBackgroundPressed1";


    final static String ID = "ScrollBar.Thumb";

    /**
     * Состояние бордюра в disabled
     */
    final static int BACKGROUND_DISABLED = 1;

    /**
     * Состояние бордюра в enabled
     */
    final static int BACKGROUND_ENABLED = 2;

    /**
     * Состояние бордюра в focused
     */
    final static int BACKGROUND_FOCUSED = 3;

    /**
     * Состояние бордюра в mouseOver
     */
    final static int BACKGROUND_MOUSEOVER = 4;

    /**
     * Состояние бордюра в pressed
     */
    final static int BACKGROUND_PRESSED = 5;

    /**
     * Состояние компонента. Принимает значение от 1 до 5, задаётся в initPainter()
     */
    private int mState;


    @Override
    public void paintScrollBarThumbBackground(SynthContext pContext, Graphics g, int x, int y, int w, int h, int orientation) {
        // Type 2 is the only type for which initPainter sets state and geometry.
        initPainter(pContext, 2);
        paintBackground(pContext, g, x, y, w, h, orientation);
    }

    /**
     * @see AbstractRegionPainter#initPainter(SynthContext, int)
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        initializeColorRepository(pContext);
        if (pType == 2) {
            setComponent(pContext.getComponent());
            int componentState = pContext.getComponentState();
            // The checks run in priority order: disabled, then mouse-over, then pressed, then
            // focused. A thumb that is both hovered and pressed therefore paints as mouse-over,
            // and with no flag set it stays enabled.
            mState = BACKGROUND_ENABLED;
            if ((componentState & SynthConstants.DISABLED) != 0) {
                mState = BACKGROUND_DISABLED;
            } else if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
                mState = BACKGROUND_MOUSEOVER;
            } else if ((componentState & SynthConstants.PRESSED) != 0) {
                mState = BACKGROUND_PRESSED;
            } else if ((componentState & SynthConstants.FOCUSED) != 0) {
                mState = BACKGROUND_FOCUSED;
            }

            // Geometry is set before prepare() runs here. doPaint calls prepare again with the
            // real size.
            setInsets(new Insets(8, 8, 8, 8));
            setCanvasSize(new Dimension(38, 25));
            prepare();
            setCacheMode(AbstractRegionPainter.CacheMode.NINE_SQUARE_SCALE);
        }
    }

    /**
     * @see AbstractRegionPainter#doPaint(Graphics2D, float, float, Object[])
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

        // prepare takes the actual size before the paint routines call decodeRoundRect. The
        // disabled and focused cases leave the area unpainted, as does an mState of 0 before any
        // type-2 initPainter call.
        prepare(pWidth, pHeight);

        switch (mState) {
            case BACKGROUND_DISABLED:
                break;
            case BACKGROUND_ENABLED:
                paintBackgroundEnabled(pGraphics2D);
                break;
            case BACKGROUND_MOUSEOVER:
                paintBackgroundMouseOver(pGraphics2D);
                break;
            case BACKGROUND_PRESSED:
                paintBackgroundPressed(pGraphics2D);
                break;
            case BACKGROUND_FOCUSED:
                break;
        }
    }

    private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
        // The outer shape spans the full width and 0.375 to 2.625 vertically in decoded units. The
        // inner one is inset 0.125 on each side, leaving a thin rim of slot 1 around slot 2.
        RoundRectangle2D roundRect = decodeRoundRect(0f, 0.375f, 3f, 2.625f, 8f, 8f);

        pGraphics2D.setPaint(getColor(1));
        pGraphics2D.fill(roundRect);

        roundRect = decodeRoundRect(0.125f, 0.500f, 2.875f, 2.500f, 8f, 8f);

        pGraphics2D.setPaint(getColor(2));
        pGraphics2D.fill(roundRect);
    }

    private void paintBackgroundMouseOver(Graphics2D pGraphics2D) {
        // The outer shape matches the enabled state, but the inner one is inset by 0.25, so the
        // visible rim is twice as wide.
        RoundRectangle2D roundRect = decodeRoundRect(0f, 0.375f, 3f, 2.625f, 8f, 8f);

        pGraphics2D.setPaint(getColor(1));
        pGraphics2D.fill(roundRect);

        roundRect = decodeRoundRect(0.250f, 0.625f, 2.750f, 2.375f, 8f, 8f);

        pGraphics2D.setPaint(getColor(2));
        pGraphics2D.fill(roundRect);
    }

    private void paintBackgroundPressed(Graphics2D pGraphics2D) {
        // Uses the same shapes and slots as the mouse-over state.
        RoundRectangle2D roundRect = decodeRoundRect(0f, 0.375f, 3f, 2.625f, 8f, 8f);

        pGraphics2D.setPaint(getColor(1));
        pGraphics2D.fill(roundRect);

        roundRect = decodeRoundRect(0.250f, 0.625f, 2.750f, 2.375f, 8f, 8f);

        pGraphics2D.setPaint(getColor(2));
        pGraphics2D.fill(roundRect);
    }

    /**
     * @see AbstractRegionPainter#initColors(SynthContext)
     */
    @Override
    protected void initColors(SynthContext pContext) {

        // Both base colours are style values looked up by key and cast to Color. Slot 1 derives
        // from the secondary colour, and every other slot derives from the base colour.
        Color backgroudColor = (Color) pContext.getStyle().get(pContext, "scrollBarThumb.baseColor");
        Color borderColor = (Color) pContext.getStyle().get(pContext, "scrollBarThumb.secondaryColor");

        rederiveColor(ID, 1, borderColor, 0.0f, 0.0f, 0f, 0);
        rederiveColor(ID, 2, backgroudColor, 0.0f, 0.0f, 0f, 0);
        rederiveColor(ID, 3, backgroudColor, -0.0041666627f, -0.05267974f, 0.21568626f, 0);
        rederiveColor(ID, 4, backgroudColor, -0.39999998f, -0.041625127f, 0.2588235f, 0);
        rederiveColor(ID, 5, backgroudColor, -0.007843137f, -0.008796044f, 0.17254901f, 0);
        rederiveColor(ID, 6, backgroudColor, -0.0041666627f, -0.05267974f, 0.21568626f, 0);
        rederiveColor(ID, 7, backgroudColor, -0.39999998f, -0.041625127f, 0.2588235f, 0);

        rederiveColor(ID, 12, backgroudColor, 0.037500024f, -0.05345269f, 0.2352941f, 0);
        rederiveColor(ID, 13, backgroudColor, 0.100000024f, -0.08429829f, 0.32941175f, 0);
        rederiveColor(ID, 14, backgroudColor, -0.0041666627f, -0.05267974f, 0.21568626f, 0);
        rederiveColor(ID, 15, backgroudColor, -0.39999998f, -0.08399801f, 0.2588235f, 0);
        rederiveColor(ID, 16, backgroudColor, -0.0017285943f, -0.48277313f, 0.45098037f, 0);
        rederiveColor(ID, 17, backgroudColor, -0.57865167f, -0.6357143f, -0.54901963f, 0);

        rederiveColor(ID, 18, backgroudColor, 0.0013483167f, 0.29021162f, -0.33725494f, 0);
        rederiveColor(ID, 19, backgroudColor, 0.002908647f, -0.29012606f, -0.015686274f, 0);
        rederiveColor(ID, 20, backgroudColor, -8.738637E-4f, -0.40612245f, 0.21960783f, 0);
        rederiveColor(ID, 21, backgroudColor, 0.00000f, -0.01765871f, 0.015686274f, 0);
        rederiveColor(ID, 22, backgroudColor, 0.00000f, -0.12714285f, 0.1372549f, 0);
        rederiveColor(ID, 23, backgroudColor, 0.0018727183f, -0.23116884f, 0.31372547f, 0);

        // Three-stop gradients put a colour at 0.5 that decodeColor builds from the two
        // neighbouring slots, here slots 1 and 2.
        initGradientColor(GRADIENT_BACKGROUND_ENABLED, 3).append(0f, 1).append(0.5f, decodeColor(1, 2, 0.5f)).append(1f, 2);

        // Nine-stop gradients alternate registered slots with decodeColor blends of each adjacent
        // pair. Each blend sits midway between its neighbours' fractions: slot 3 at 0.0389, the
        // 3–4 blend at 0.0509 and slot 4 at 0.0629. The first stop is at 0.0389, not 0, and the
        // last is at 1.
        initGradientColor(GRADIENT_BACKGROUND_ENABLED_1, 9).append(0.038922157f, 3).append(0.0508982f, decodeColor(3, 4, 0.5f))
                .append(0.06287425f, 4).append(0.19610777f, decodeColor(4, 5, 0.5f)).append(0.32934132f, 5).append(0.48952097f, decodeColor(5, 6, 0.5f))
                .append(0.6497006f, 6).append(0.8248503f, decodeColor(6, 7, 0.5f)).append(1f, 7);

        initGradientColor(GRADIENT_BACKGROUND_MOUSE_OVER, 9).append(0.038922157f, 12).append(0.0508982f, decodeColor(12, 13, 0.5f))
                .append(0.06287425f, 13).append(0.19610777f, decodeColor(13, 14, 0.5f)).append(0.32934132f, 14).append(0.48952097f, decodeColor(14, 15, 0.5f))
                .append(0.6497006f, 15).append(0.8248503f, decodeColor(15, 16, 0.5f)).append(1f, 16);

        initGradientColor(GRADIENT_BACKGROUND_PRESSED, 3).append(0f, 17).append(0.5f, decodeColor(17, 18, 0.5f)).append(1f, 18);

        initGradientColor(GRADIENT_BACKGROUND_PRESSED_1, 9).append(0.038922157f, 19).append(0.0508982f, decodeColor(19, 20, 0.5f))
                .append(0.06287425f, 20).append(0.19610777f, decodeColor(20, 21, 0.5f)).append(0.32934132f, 21).append(0.48952097f, decodeColor(21, 22, 0.5f))
                .append(0.6497006f, 22).append(0.8248503f, decodeColor(22, 23, 0.5f)).append(1f, 23);
    }

    /**
     * @see AbstractRegionPainter#getExtendedCacheKeys(JComponent)
     */
    @Override
    protected Object[] getExtendedCacheKeys(JComponent pComponent) {
        // Returns the five slots of the state's nine-stop gradient: 3–7 for enabled, 12–16 for
        // mouse-over and 19–23 for pressed. Disabled, focused and uninitialised states get null.
        Object[] extendedCacheKeys = null;
        switch (mState) {
            case BACKGROUND_ENABLED:
                extendedCacheKeys = new Object[]{getColor(3), getColor(4), getColor(5), getColor(6), getColor(7)};
                break;
            case BACKGROUND_MOUSEOVER:
                extendedCacheKeys = new Object[]{getColor(12), getColor(13), getColor(14), getColor(15), getColor(16)};
                break;
            case BACKGROUND_PRESSED:
                extendedCacheKeys = new Object[]{getColor(19), getColor(20), getColor(21), getColor(22), getColor(23)};
                break;
        }
        return extendedCacheKeys;
    }

    @Override
    public String getId() {
        return ID;
    }
}
