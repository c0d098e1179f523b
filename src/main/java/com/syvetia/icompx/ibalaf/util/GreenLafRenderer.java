/*
 * Metal look and feel with the IBATheme colour theme, registered in LafManager under the green
 * key.
 */
package com.syvetia.icompx.ibalaf.util;

import com.syvetia.icompx.ui.util.IBATheme;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class GreenLafRenderer implements LafRenderer {

    public GreenLafRenderer() {
    }
    
    public void render() throws Exception  {
        // The theme must be set first, because Metal reads the current theme when it is installed.
        MetalLookAndFeel.setCurrentTheme(new IBATheme());
        UIManager.setLookAndFeel(new MetalLookAndFeel());
    }

}
