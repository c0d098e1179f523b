/*
 * Fills the scroll bar track with one colour. The Synth entry point initialises the painter for
 * type 2 and hands off to paintBackground. doPaint then sets a 34 by 15 canvas with its insets,
 * prepares for the real size and fills the full 0 to 3 decoded rectangle with slot 1. initColors
 * derives slot 1 from the style's BACKGROUND colour with zero offsets.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;

/**
 * Полоса прокрутки
 */
public class ScrollBarPainter extends AbstractRegionPainter {

    static final String ID = "ScrollBar";

    @Override
    public void paintScrollBarBackground(SynthContext pContext, Graphics g, int x, int y, int w, int h, int orientation) {
        // Type 2 is the only type for which initPainter binds the component and sets the cache
        // mode. Other types only refresh colours.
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
            setCacheMode(AbstractRegionPainter.CacheMode.FIXED_SIZES);
        }
    }

    /**
     * @see AbstractRegionPainter#doPaint(Graphics2D, float, float, Object[])
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

        // Insets and canvas size are reset on every paint here, not in initPainter, and come
        // before prepare receives the actual width and height.
        setInsets(new Insets(5, 10, 5, 9));
        setCanvasSize(new Dimension(34, 15));
        prepare(pWidth, pHeight);

        paintScrollBarBackground(pGraphics2D);
    }

    /**
     * Заливает фон полосы прокрутки
     *
     * @param pGraphics2D
     */
    public void paintScrollBarBackground(Graphics2D pGraphics2D) {

        Rectangle2D rect = decodeRect(0f, 0f, 3f, 3f);

        // The fill is the style's background colour, registered in initColors.
        pGraphics2D.setColor(getColor(1));
        pGraphics2D.fill(rect);
    }

    /**
     * @see AbstractRegionPainter#initColors(SynthContext)
     */
    @Override
    protected void initColors(SynthContext pContext) {
        Color color = pContext.getStyle().getColor(pContext, ColorType.BACKGROUND);
        rederiveColor(ID, 1, color, 0.0f, 0.0f, 0.0f, 0);
    }

    @Override
    public String getId() {
        return ID;
    }
}
