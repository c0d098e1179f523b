/*
 * Sizes an option pane to two thirds of a screen width: the parent window's screen, or
 * ScreenHelper's current screen without a parent.
 */
package com.syvetia.icompx.ui.layout;

import com.syvetia.icompx.ui.util.ScreenHelper;

import java.awt.Window;

/**
 * Sizes an option pane to two thirds of the screen width.
 */
public class OptionPaneWindowLocator23 extends OptionPaneWindowLocator
{
    private static final ScreenHelper SCREEN_HELPER = new ScreenHelper();
    
    private static int getWidth(final Window pParent)
    {
        if (pParent == null) {
            // Multiplying before dividing keeps integer precision: 1920 gives 1280.
            return SCREEN_HELPER.getCurrentScreenCoords().width * 2  / 3;
        }
        
        return pParent.getGraphicsConfiguration().getBounds().width * 2 / 3;
    }
    
    public OptionPaneWindowLocator23(final Window pParent)
    {
        super(pParent, getWidth(pParent));
    }
}
