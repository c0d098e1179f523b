package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

/**
 * Generic Painter for IbaLookAndFeel. Derived classes paint distinct painter implementations for the specific
 * UI-Delegates like buttons, lists, labels, etc.
 * 
 * The paint calls Hierarchy follows the Synth structure
 * 
 */
public class IbaPainter extends SynthPainter{

    /*******************************************************************************************************************
     * PUBLIC METHODS
     ******************************************************************************************************************/

    /**
     * Paints nothing.
     */
    public void paintIcon(SynthContext pContext, Graphics pGraphics, int pX, int pY, int pW, int pH) {
    };
}
