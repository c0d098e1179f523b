package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthContext;

public class ListPainter  extends AbstractRegionPainter {

	static final String ID = "List";
    
    // Painter States
    static final int BACKGROUND_ENABLED = 1;
    static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
    
	
	private int mState;
	
	/*******************************************************************************************************************
	 * PUBLIC METHODS
	 ******************************************************************************************************************/
	
	/*
	 * @see javax.swing.plaf.synth.SynthPainter#paintListBackground(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
	 */
	@Override
    public void paintListBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
		
	    // Ignore the state information of the context, the UI decide for the state.
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);

	}
	
	// ------------------------------------------------------------
	// internal painting routines
	// ------------------------------------------------------------

    /*
     * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#initPainter(javax.swing.plaf.synth.SynthContext, int)
     */
	@Override
    protected void initPainter(SynthContext pContext, int pType) {

	    initializeColorRepository(pContext);
        
		// Type 2: background painting
		if(pType == 2){
		    setComponent( pContext.getComponent() );
			setInsets(new Insets(5,5,5,5));
			setCanvasSize(new Dimension(122,24));
			// Here prepare runs before the cache mode is set, unlike the other painters; mState is
			// set last.
			prepare();
            setCacheMode(CacheMode.NINE_SQUARE_SCALE);
			mState = BACKGROUND_ENABLED;
		}
	}
	
	/**
	 * Do the actual paint for this component. The cache mechanism uses this method to paint the various parts once
	 */
	@Override	
	protected void doPaint( Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

        prepare(pWidth, pHeight);
        configureGraphics(pGraphics2D);
         
        // Only BACKGROUND_ENABLED is drawn; any other state paints nothing.
        switch (mState){
            case BACKGROUND_ENABLED: paintBackgroundEnabled(pGraphics2D); break;
        }
	}
	
	/*******************************************************************************************************************
	 * PRIVATE METHODS
	 ******************************************************************************************************************/
	

    /**
     * Paints the background as a gradient filled round rectangle.
     * 
     * @param pGraphics2D
     */
	private void paintBackgroundEnabled(Graphics2D pGraphics2D) {

    	/*
    	 * Draw Round Rect
    	 */
        RoundRectangle2D roundRect = decodeRoundRect(0.0f, 0.0f, 3.0f, 3.0f, 28.0f, 28.0f);
        pGraphics2D.setPaint(decodeDefaultGradient(roundRect, GRADIENT_BACKGROUND_ENABLED));
        pGraphics2D.fill(roundRect);

	}
	
	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#getId()
	 */
    @Override
    public String getId() {
        return ID;
    }
	
	/**
	 * Initialize the color setting, the colors are derived from a base color read from the configuration file.
	 */
	@Override
    protected void initColors(SynthContext pContext) {

        Color listbaseColor = (Color)pContext.getStyle().get(pContext, "list.baseColor");

        // Indexes 1 to 3 under this painter's ID are derived from one base color through the
        // offset arguments. Index 2 uses zero offsets, so it keeps the base color.
        rederiveColor(ID, BACKGROUND_ENABLED, listbaseColor, 0.41666663f, 0.050061356f,  -0.058823526f, 0);
        rederiveColor(ID, 2, listbaseColor, 0f, 0f,  0f, 0);
        rederiveColor(ID, 3, listbaseColor, -0.16666667f, -0.004237288f,  0.07450980f, 0);

        // The stops use repository indexes 1, 2 and 3, so the rederiveColor calls above must run
        // first.
        initGradientColor(GRADIENT_BACKGROUND_ENABLED, 3)
            .append(0f, 1)
            .append(0.3f, 2)
            .append(1.0f, 3);
        
	}

}
