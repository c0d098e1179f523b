package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Painter for the popup menu background and border.
 * 
 */
public class PopupMenuPainter extends AbstractRegionPainter {

    // package private integers representing the different states that this
    // painter can be in
    final static String ID = "PopupMenu";
    /**
     * Values are compared only with mState and the layer argument; they do not match the radio
     * button painter's numbering.
     */
    final static int BACKGROUND_ENABLED = 1;
    final static int BACKGROUND_DISABLED = 2;
    final static int BORDER_ENABLED = 3;

    // the state selected in initPainter; it decides which paint method is
    // invoked
    private int mState;

    static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";

    @Override
    public void paintPopupMenuBackground(final SynthContext pContext, final Graphics pGraphics, final int pX, final int pY,
            final int pWidth, final int pHeight) {
        // BACKGROUND_DISABLED is used as the background layer id here; initPainter then picks
        // enabled or disabled from the component state.
        initPainter(pContext, BACKGROUND_DISABLED);
        // pContext must not be null; its component decides the paint direction.
        if (pContext.getComponent().getComponentOrientation()
                .isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            // For right-to-left, the popup is mirrored about its own area: move to (pX, pY), flip
            // x, then shift back by the width. This is why paint1 receives 0,0 as its origin.
            final AffineTransform rtlTransform = new AffineTransform();
            rtlTransform.translate(pX, pY);
            rtlTransform.scale(-1, 1);
            rtlTransform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, rtlTransform);
        }
    }

    @Override
    public void paintPopupMenuBorder(final SynthContext pContext, final Graphics pGraphics, final int pX, final int pY,
            final int pWidth, final int pHeight) {
        initPainter(pContext, BORDER_ENABLED);
        if (pContext.getComponent().getComponentOrientation()
                .isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            final AffineTransform rtlTransform = new AffineTransform();
            rtlTransform.translate(pX, pY);
            rtlTransform.scale(-1, 1);
            rtlTransform.translate(-pWidth, 0);
            // the transform already holds the offset
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight,
                    rtlTransform);
        }
    }

    // DO NOT call this method directly, only from within
    // AbstractRegionPainter
    @Override
    protected void initPainter(final SynthContext pContext, final int pLayer) {
        initializeColorRepository(pContext);

        setComponent (pContext.getComponent()) ;

        // Insets and canvas size are set before the layer check, so both the background and border
        // layers use 10-pixel insets on a 122x24 canvas.
        this.setInsets(new Insets(10, 10, 10, 10));
        this.setCanvasSize(new Dimension(122, 24));
        final int state = pContext.getComponentState() ;

        if (pLayer == BACKGROUND_DISABLED) {
            
            // Caching is off for both layers, so every call repaints.
            this.setCacheMode(AbstractRegionPainter.CacheMode.NO_CACHING);
            
            if ((state & SynthConstants.DISABLED) != 0) {
                mState = PopupMenuPainter.BACKGROUND_DISABLED;
            } else {
                // A disabled popup sets mState to BACKGROUND_DISABLED, which has no case in
                // doPaint, so nothing is drawn for it.
                mState = PopupMenuPainter.BACKGROUND_ENABLED ;
            }
            
            prepare();
        } else if (pLayer == PopupMenuPainter.BORDER_ENABLED) {
            this.setCacheMode(AbstractRegionPainter.CacheMode.NO_CACHING);
            // The border layer skips prepare() here and relies only on prepare(w, h) in doPaint.
            this.mState = PopupMenuPainter.BORDER_ENABLED;
        }

    }

    // DO NOT call this method directly, only from within
    // AbstractRegionPainter
    @Override
    protected void doPaint(final Graphics2D pG2, final float pWidth, final float pHeight, final Object[] pArgs) {
        // prepare the painter for this specific size
        prepare(pWidth, pHeight);

        // perform the actual painting
        configureGraphics(pG2);

        switch (mState) {
        case BACKGROUND_ENABLED:
            paintBackgroundEnabled(pG2);
            break;
        case BORDER_ENABLED:
            paintBorderEnabled(pG2);
            break;
        }
    }

    // Methods which perform the painting operations for each of the
    // supported states. These methods exist only to partition the painting
    // logic and just add noise to what are inherently completely separate
    // algorithms
    private void paintBackgroundEnabled(final Graphics2D pG2) {
        final RoundRectangle2D rRect = decodeRoundRect(0.0F, 0.0F, 3.0f, 3.0f, 4.0f, 4.0f);
        pG2.setPaint(decodeDefaultGradient(rRect, GRADIENT_BACKGROUND_ENABLED));
        pG2.fill(rRect);

    }

    private void paintBorderEnabled(final Graphics2D pG2) {
        // The border ends at 2.9 instead of 3.0 so the drawn stroke stays inside the canvas edge.
        final RoundRectangle2D rRect = decodeRoundRect(0.0f, 0.0f, 2.9f, 2.9f, 4.0f, 4.0F);

        pG2.setPaint(getColor(4));
        pG2.draw(rRect);

    }

    @Override
    protected void initColors(final SynthContext context) {
        final Color baseColor = (Color) context.getStyle().get(context, "popupmenu.baseColor");
        final Color borderColor = (Color) context.getStyle().get(context, "popupmenu.borderColor");

        rederiveColor("PopupMenu", 1, baseColor, 0.41666663f, 0.050061356f, -0.058823526f, 0);
        rederiveColor("PopupMenu", 2, baseColor, 0.0F, 0.0F, 0.0F, 0);
        rederiveColor("PopupMenu", 3, baseColor, -0.16666667f, -0.004237288f, 0.0745098f, 0);
        rederiveColor("PopupMenu", 4, borderColor, 0.0f, 0.0f, 0.0f, 0);
        // All three stops use color 2, so the background fills as a single flat color even though
        // it is painted as a gradient.
        initGradientColor("GradientBackgroundEnabled", 3).append(0.0f, 2).append(0.3f, 2).append(1.0f, 2);

    }

    @Override
    public String getId() {
        return PopupMenuPainter.ID;
    }

}
