/*
 * Paints a ColoredBar as five squares in a row, filling only the one that matches the bar's
 * current fraction and leaving the others grey. On each paint call, the shared static SECTIONS
 * offsets are first recomputed from the component width. Each square is then sized from those
 * offsets and the component height. The colours run red, yellow, green, yellow, red, so a fraction
 * near the middle lights green.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalLabelUI;

public class ColoredBarUI extends MetalLabelUI {
	private static final Color ERROR_COLOR_DARK = new Color(200, 0, 0);
	private static final Color WARNING_COLOR_DARK = new Color(220, 220, 0);
	private static final Color OK_COLOR_DARK = ResourceManager.getInstance().getNormalGreen();

	private static final int SECTION_NUMBER = 5;
	/**
	 * Holds six left offsets that bound five sections; because the array is static, every instance
	 * overwrites the same array while painting.
	 */
	private static final int[] SECTIONS = new int[SECTION_NUMBER + 1];

    private static final Color[] COLORS = {
        ERROR_COLOR_DARK, // error (red)
        WARNING_COLOR_DARK, // warn (yellow)
        OK_COLOR_DARK, // ok (green)
        WARNING_COLOR_DARK, // warn (yellow)
        ERROR_COLOR_DARK // error (red)
    };

    private final ColoredBar mBar;

    /**
     * Constructs for the given bar.
     */
    public ColoredBarUI(ColoredBar pBar) {
       mBar = pBar;
    }
    
    /**
     * Computes the sections.
     */
    private void computeSections(int pX, int pWidth) {
		// Each section starts step+1 pixels after the previous one, so width 97 gives step 19 and
		// offsets 0, 20, 40, 60, 80, 100.
		int step = (pWidth - pX) / SECTION_NUMBER;
		int current = 0;
		
		for(int i=0; i < SECTIONS.length; i++) {
			SECTIONS[i] = current;
			current += step + 1;
		}
    }
    
	private int clamp(double pA, int pLow, int pHigh) {
		// The value is truncated toward zero before clamping, so 4.99 becomes 4 and -0.5 becomes
		// 0.
		int val = (int) pA;
		if (val < pLow) {
			return pLow;
		} else if (val > pHigh) {
			return pHigh;
		} else {
			return val;
		}
	}

    
    private void drawSection(int pIndex, Graphics pG, Dimension pDim, int pHighlighted) {
	    Color col = Color.GRAY;

	    // Only the highlighted section gets its colour from COLORS; every other section stays
	    // grey.
	    if (pIndex == pHighlighted) {
	        col = COLORS[pIndex];
	
	    }		
	
	    pG.setColor(col);

	    Rectangle r = getSquare(pIndex, pDim);
        
        pG.fillRect(r.x, r.y, r.width, r.height);
	   
	    pG.setColor(Color.BLACK);

	    pG.drawRect(r.x, r.y, r.width, r.height - 1);
	}
    
    private Rectangle getSquare(int pIndex, Dimension pDim) {
        int segwidth = SECTIONS[pIndex + 1] - SECTIONS[pIndex];
        
        int finalSize = 0;
        // When the section is wider than the component is tall, the side is taken from the height;
        // otherwise it is the section width minus 4. For example, section width 20 and height 16
        // give a 15x15 square at x = start+1, y = 1.
        if(segwidth > pDim.height) {
        	finalSize = pDim.height - 1;
        } else {
        	finalSize = segwidth - 4;
        } 
        
        return new Rectangle(SECTIONS[pIndex] + 1, 1, finalSize, finalSize);
    } 
	    
	
	private void drawSections(Graphics pG, Dimension pDim) {
	    int highlightedsquare = getIndicatorPosition();
	    for (int i = 0; i < SECTION_NUMBER; i++) {
	    	drawSection(i, pG, pDim, highlightedsquare);
	    }		
	}

	private int getIndicatorPosition() {
	    // Map percent complete to the number of sections.
	    double val = mBar.getPercentComplete();

	    // The fraction times five picks the section: 0.5 gives 2.5, which truncates to the green
	    // middle square, and 1.0 gives 5, which is clamped to the last square.
	    return clamp(val * SECTION_NUMBER, 0, SECTION_NUMBER - 1);
	}

	public void paintSquares(Graphics pG, JComponent pComp) {
	    Dimension d = pComp.getSize();
	    // getSize returns a new Dimension, so narrowing d here leaves the component's own size
	    // untouched.
	    d.width -= 3;
	    
	    // Compute the width of the sections.
	    computeSections(0, d.width);
	    drawSections(pG, d);
	}
	
    @Override
    public void paint(Graphics pG, JComponent pComp) {
        // No label text or icon is painted, only the squares.
        paintSquares(pG, pComp);
    }

}
