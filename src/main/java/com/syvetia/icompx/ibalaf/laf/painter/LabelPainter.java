package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthContext;

/**
 * This class is used to paint the Label component. 
 * 
 */
public class LabelPainter  extends AbstractRegionPainter {


    static final String ID = "Label";
    static final int BORDER_ENABLED = 2;
    
	
	private int mState;
	
	/*******************************************************************************************************************
	 * PUBLIC METHODS
	 ******************************************************************************************************************/
	
	/*
	 * @see javax.swing.plaf.synth.SynthPainter#paintLabelBackground(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
	 */
	@Override
    public void paintLabelBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		paintLabelBorder(pContext, pGraphics, pX, pY, pWidth, pHeight);

	}
	
	/*
	 * @see javax.swing.plaf.synth.SynthPainter#paintLabelBorder(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
	 */
	@Override
    public void paintLabelBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		
		// Ignore the state information of the context, the UI decide for the state.
		initPainter(pContext, 3);
		if (pContext.getComponent()
                .getComponentOrientation()
                .isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            // For right-to-left components the painting is mirrored horizontally about the
            // component area: move to the origin, flip x, then shift back by the width.
            AffineTransform transform = new AffineTransform();
            transform.translate(pX, pY);
            transform.scale(-1, 1);
            transform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
        }

	}

	// ------------------------------------------------------------
	// internal painting routines
	// ------------------------------------------------------------

    /*
     * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#initPainter(javax.swing.plaf.synth.SynthContext, int)
     */
	@Override
    protected void initPainter(SynthContext pContext, int pType) {

		// Type 3: border painting
		if(pType == 3){
		    setComponent( pContext.getComponent() );
			setInsets(new Insets(5,5,5,5));
			// The 136x42 design canvas is scaled with nine-square scaling, so the 5-pixel insets
			// keep the rounded corners unstretched at any size.
			setCanvasSize(new Dimension(136,42));
			setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			mState = BORDER_ENABLED;
			prepare();
		}
	}
	
	/**
	 * Do the actual paint for this component. The cache mechanism uses this method to paint the various parts once
	 */
	@Override	
	protected void doPaint( Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

        // The canvas must be prepared for the actual paint size before the decode calls resolve
        // coordinates.
        prepare (pWidth, pHeight);
        if (mState == BORDER_ENABLED) {
            paintBorderEnabled(pGraphics2D);
        }
	}
	
	/*******************************************************************************************************************
	 * PRIVATE METHODS
	 ******************************************************************************************************************/
	

    /**
     * Paints the border as a filled round rectangle.
     * 
     * @param pGraphics2D
     */
	protected void paintBorderEnabled(Graphics2D pGraphics2D) {

    	/*
    	 * Draw Round Rect
    	 */
        RoundRectangle2D roundRect = decodeRoundRect(0.0f, 0.0f, 3.0f, 3.0f, 8.0f, 8.0f);
        pGraphics2D.setColor(new Color (155,164,170));
        pGraphics2D.fill(roundRect);
	}
	
	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#getId()
	 */
    @Override
    public String getId() {
        // ID also serves as the key for looking up this painter's colors.
        return ID;
    }
    
	
	/**
	 * No colors to initialize; the border color is fixed.
	 */
	@Override
    protected void initColors(SynthContext pContext) {

	}

}
