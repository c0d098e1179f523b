/*
 * Paints the background of menu items in a Synth look and feel. Both public paint methods call
 * initPainter, which refreshes the color repository and geometry and sets mState from the Synth
 * component state bits. They then hand off to paint1, passing a mirroring transform for
 * right-to-left components, and doPaint switches on mState. Only the mouse-over and disabled
 * states draw, each filling a rectangle with the color that initColors registers from
 * menuitem.focusedColor at index 1 or menuitem.disabledColor at index 2. Enabled items and border
 * calls paint nothing.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.plaf.synth.SynthContext;

/**
 * This class paints the background of menu items.
 * 
 * 
 */
public class MenuItemPainter extends AbstractRegionPainter {
	
    static final String ID = "MenuItem";
    
    // Painter States
    static final int BACKGROUND_ENABLED = 1;
    /**
     * Values that initPainter assigns to mState; BACKGROUND_ENABLED has no case in doPaint, so it
     * draws nothing.
     */
    static final int BACKGROUND_MOUSEOVER = 2;
    static final int BACKGROUND_DISABLED = 3;
    
	
	private int mState;
	
    /*******************************************************************************************************************
     * PUBLIC METHODS
     ******************************************************************************************************************/
    
	/*
     * @see javax.swing.plaf.synth.SynthPainter#paintMenuItemBackground(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintMenuItemBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {

		initPainter(pContext, 2);
		if (pContext.getComponent()
                .getComponentOrientation()
                .isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            // Mirrors horizontally: x maps to pX + pWidth - x, so with pX 10 and width 100, x 0
            // lands at 110 and x 100 lands at 10, which is why this call then paints from 0,0.
            AffineTransform transform = new AffineTransform();
            transform.translate(pX, pY);
            transform.scale(-1, 1);
            transform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
        }

	}
	
	/*
     * @see javax.swing.plaf.synth.SynthPainter#paintMenuItemBorder(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintMenuItemBorder(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // initPainter clears mState for types other than 2, so a border call paints no
        // background.
        initPainter(pContext, 3);
        if (pContext.getComponent()
                .getComponentOrientation()
                .isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            AffineTransform transform = new AffineTransform();
            transform.translate(pX, pY);
            transform.scale(-1, 1);
            transform.translate(-pWidth, 0);
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, transform);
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

        // Runs for every call type, so colors and geometry are reset before each paint, with a
        // 100x3 canvas and zero insets.
        initializeColorRepository(pContext);
        setComponent(pContext.getComponent());
        setInsets(new Insets (0, 0, 0, 0));
        setCanvasSize(new Dimension (100, 3));
        
        int componentSate = pContext.getComponentState();
        
        // Type 2: background painting; state bits 2 = mouse over, 8 = disabled
        if (pType == 2) {
            // The painted result depends on hover and enabled state, so it is not cached between
            // calls.
            setCacheMode(CacheMode.NO_CACHING);
            
            mState = BACKGROUND_ENABLED;
            // Mouse-over (bit 2) is tested first, so an item that is both hovered and disabled
            // paints the hover color; with neither bit set, mState stays BACKGROUND_ENABLED.
            if ((componentSate & 2) != 0) 
                mState = BACKGROUND_MOUSEOVER;
            else if ((componentSate & 8) != 0) 
                mState = BACKGROUND_DISABLED;
            
            prepare();
        } else {
            mState = 0;
        }
    }

    /**
     * Do the actual paint for this component. The cache mechanism uses this method to paint the various parts once
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {

        // Rescales decoding to the actual paint size before drawing; an mState of 0 (border call)
        // or BACKGROUND_ENABLED matches no case and draws nothing.
        prepare(pWidth, pHeight);
        configureGraphics(pGraphics2D);
        
        switch (mState){
            case BACKGROUND_MOUSEOVER: paintBackgroundMouseOvered(pGraphics2D); break;
            case BACKGROUND_DISABLED: paintBackgroundDisabled(pGraphics2D); break;
        }
        
        
    }
    
    @Override
    protected void initColors(SynthContext pContext) {
        // Both style colors go to rederiveColor with all offsets zero, at indexes 1 and 2, the
        // same indexes the two fill methods pass to getColor.
        Color menuItemFocusedColor = (Color)pContext.getStyle().get(pContext, "menuitem.focusedColor");
        Color menuItemDisabledColor = (Color)pContext.getStyle().get(pContext, "menuitem.disabledColor");
        
        rederiveColor(ID, 1, menuItemFocusedColor, 0f, 0f,  0f, 0);
        rederiveColor(ID, 2, menuItemDisabledColor, 0f, 0f,  0f, 0);
    }

    /*******************************************************************************************************************
     * PRIVATE METHODS
     ******************************************************************************************************************/

	
	private void paintBackgroundMouseOvered(Graphics2D pGraphics2D) {
        // The hover and disabled fills use the same rectangle, decode coordinates 1.0 to 2.0 in
        // both directions, and differ only in the color index.
        Rectangle2D rect = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
        pGraphics2D.setPaint(getColor(1));
        pGraphics2D.fill(rect);
    
	}
	
	private void paintBackgroundDisabled(Graphics2D pGraphics2D){
	    Rectangle2D rect = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
        pGraphics2D.setPaint(getColor(2));
        pGraphics2D.fill(rect);
	}

	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.AbstractRegionPainter#getId()
	 */
    @Override
    public String getId() {
        return ID;
    }

}
