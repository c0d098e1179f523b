/*
 * Fills the background of a file chooser with one flat color taken from the style key
 * fileChooser.backGroundColor. Every paint runs initPainter, which loads colors and resets a 100
 * by 30 canvas with zero insets and no caching. doPaint then fills a rectangle in color slot 1.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.plaf.synth.SynthContext;

/**
 * Painter of the FileChooser component.
 */
public class FileChooserPainter extends AbstractRegionPainter {
    /**
     * File chooser panel id.
     */
    static final String ID = "FileChooser";

    /**
     * {@inheritDoc}
     */
    @Override
    public void paintFileChooserBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // 2 is the background paint type
        initPainter(pContext, 2);
        paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        initializeColorRepository(pContext);

        setComponent(pContext.getComponent());
        setInsets(new Insets(0, 0, 0, 0));
        setCanvasSize(new Dimension(100, 30));
        // prepare runs here before the cache mode is set, the reverse of the other painters in
        // this package.
        prepare();
        setCacheMode(CacheMode.NO_CACHING);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
        prepare(pWidth, pHeight);
        paintBackgroundEnabled(pGraphics2D);
    }

    /**
     * Paint enabled background.
     * 
     * @param pGraphics2D Graphics2D
     */
    private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
        // Spans 0.4 to 2.6 of the 0 to 3 range, so this fill leaves a margin at each edge.
        Rectangle2D rec = decodeRect(.4F, .4F, 2.6F, 2.6F);
        pGraphics2D.setColor(getColor(1));
        pGraphics2D.fill(rec);
    }

    

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initColors(SynthContext pContext) {

        Color color = (Color) pContext.getStyle().get(pContext, "fileChooser.backGroundColor");
        // Stores the color under getId() as slot 1, the slot paintBackgroundEnabled reads.
        rederiveColor(getId(), 1, color, 0.0f, 0.0f, 0.0f, 0);

        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return ID;
    }
}
