/*
 * Draws a separator line, solid or dashed, using style settings and the component's foreground
 * color. Both paint methods run initPainter first. For an opaque component it reads the thickness
 * and dotted flag, sets the geometry and records which pass this is; a non-opaque component gets
 * state -1. doPaint draws only for FOREGROUND_ENABLED, and no colors are derived from the style.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.plaf.synth.SynthContext;

/**
 *  Dotted separator painter. Paints the dotted lines and empty backgrounds of the JSeparators.
 */
public class DottedSeparatorPainter extends AbstractRegionPainter {
    /**
     * Id of the DottedSeparator painter.
     */
    static final String ID = "DottedSeparator";
    
    /**
     * State of the background state.
     */
    static final int BACKGROUND_ENABLED = 1;
    
    /**
     * State of the dotted line.
     */
    static final int FOREGROUND_ENABLED = 2;

    /**
     * Thickness of the line in pixels.
     */
    private int mThickness;
    
    /**
     * Is the line dotted or not.
     */
    private boolean mIsDotted;

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintSeparatorBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // 2 is the background paint type
        initPainter(pContext, 2);
        paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintSeparatorForeground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight, int pOrientation) {
        // 1 is the foreground paint type
        initPainter(pContext, 1);
        // The foreground pass goes through paintForeground and receives the orientation, which the
        // background pass does not.
        paintForeground(pContext, pGraphics, pX, pY, pWidth, pHeight, pOrientation);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        // Only opaque components get settings and a state. Thickness defaults to 2 and dotted to
        // false when the style has no value.
        setComponent(pContext.getComponent());
        if (getComponent().isOpaque()) {
            mThickness = pContext.getStyle().getInt(pContext, "Separator.thickness", 2);
            mIsDotted = pContext.getStyle().getBoolean(pContext, "Separator.dotted", false);
            setInsets(new Insets(0, 40, 0, 40));
            setCanvasSize(new Dimension(100, 3));
            setCacheMode(CacheMode.NO_CACHING);

            if (pType == 2) {
                mState = BACKGROUND_ENABLED;
            } else if (pType == 1) {
                mState = FOREGROUND_ENABLED;
            }

            // prepare runs only in the opaque branch; the -1 path below skips it.
            prepare();
            return;
        }
        // State -1 matches no case in doPaint, so nothing is drawn.
        mState = -1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
        prepare(pWidth, pHeight);
        // BACKGROUND_ENABLED has no case, so the background pass draws nothing here.
        switch (mState) {
            case FOREGROUND_ENABLED:
                paintSeparatorEnabled(pGraphics2D);
                break;
        }
    }

    /**
     * Current painter state.
     */
    private int mState = BACKGROUND_ENABLED;

    /**
     * Paint the enabled separator.
     * 
     * @param pGraphics2D Graphics2D 
     */
    private void paintSeparatorEnabled(Graphics2D pGraphics2D) {
        // The line color comes from the component's foreground rather than from a derived color
        // slot.
        Color color = getComponent().getForeground();
        pGraphics2D.setBackground(getComponent().getParent().getBackground());
        Stroke stroke;
        if (mIsDotted) {
            // The dash pattern draws 5 units and skips 3, repeating every 8 along the line. Butt
            // caps keep each dash exactly 5 units long. The miter limit 3.5 has no effect with
            // round joins, but BasicStroke still requires it to be at least 1.
            stroke = new BasicStroke(mThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 3.5f, new float[]{5f, 3f}, 0);
        } else {
            stroke = new BasicStroke(mThickness);
        }

        pGraphics2D.setStroke(stroke);
        pGraphics2D.setColor(color);
        // Draws one horizontal line at canvas y 0 from x 0 to x 3, the full canvas width.
        // Coordinates are truncated to int.
        pGraphics2D.drawLine((int) decodeX(0f), (int) decodeY(0f), (int) decodeX(3f), (int) decodeY(0f));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initColors(SynthContext pContext) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return ID;
    }
}
