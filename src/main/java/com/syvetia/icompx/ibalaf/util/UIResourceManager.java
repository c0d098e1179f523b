/*
 * Static helpers that read colours and fonts from the current UIManager defaults, plus key names
 * for those lookups. Results depend on whichever look and feel is installed at call time, so they
 * can differ after LafManager switches it.
 */
package com.syvetia.icompx.ibalaf.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Locale;

import javax.swing.UIManager;

public class UIResourceManager {

    /**
     * Private, so the class is only used through its static members.
     */
    private UIResourceManager() {
        super();
    }

    /**
     * Returns null when the key has no Color value in the current defaults.
     */
    public static Color getColorByType(String pColorType) {
        return UIManager.getColor(pColorType);
    }

    public static Font getFontByType(String pFontType) {
        return UIManager.getFont(pFontType);
    }

    public static Font getFontByType(String pFontType, Locale pLocale) {
        return UIManager.getFont(pFontType, pLocale);
    }

    public static final String COLOR_THEME = "ibaThemeColor";

    public static final String COLOR_BASIC = "ibaBasicColor";

    public static final String COLOR_BASIC_DEEP = "ibaBasicDeepColor";

    public static final String COLOR_BASIC_LIGHT = "ibaBasicLightColor";

    public static final String COLOR_WHITE = "ibaWhite";

    public static final String COLOR_YELLOW = "ibaYellow";

    public static final String COLOR_BLUE = "ibaBlue";

    public static final String COLOR_RED = "ibaRed";

}
