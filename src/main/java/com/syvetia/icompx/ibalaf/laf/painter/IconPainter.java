package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Set of methods to paint different icons.
 * 
 */
public interface IconPainter {

    /**
     * Paint the ColorIcon. The size of the icon is the size of the component.
     * 
     * @param pContext The SynthContext associated with the Component whose icon is being painted.
     * @param pGraphics The Graphics object used for painting.
     * @param pComponent the component that is being painted.
     * @param pX x position to begin painting.
     * @param pY y position to begin painting.
     */
    void paintIcon(SynthContext pContext, Graphics2D pGraphics, JComponent pComponent, int pX, int pY);
    
}
