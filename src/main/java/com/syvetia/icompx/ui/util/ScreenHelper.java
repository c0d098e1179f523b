package com.syvetia.icompx.ui.util;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * Tells the screens of the platform and which one windows are placed on. The current screen is
 * shared by all helpers, so a dialog follows the screen the main frame chose.
 */
public class ScreenHelper
{
    /**
     * @return the number of screens of the platform
     */
    public int getNumberOfScreens()
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices().length;
    }

    /**
     * @param pScreen the index of the screen windows are placed on, from 0
     */
    public void setCurrentScreen(final int pScreen)
    {
        sCurrentScreen = pScreen;
    }

    /**
     * @return the bounds of the current screen, or of the first one when the current index is no
     *         longer valid
     */
    public Rectangle getCurrentScreenCoords()
    {
        final GraphicsDevice[] screens =
            GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // An index past the screens now attached falls back to screen 0; for example, index 2 with
        // two screens gives the first screen's bounds.
        final int screen = sCurrentScreen < screens.length ? sCurrentScreen : 0;
        return screens[screen].getDefaultConfiguration().getBounds();
    }

    /**
     * Static, so every helper shares one current screen; volatile, so a value set on one thread is
     * seen by readers on others.
     */
    private static volatile int sCurrentScreen = 0;
}
