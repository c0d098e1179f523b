/*
 * Builds an HTML tooltip string whose div gives the text a fixed pixel width.
 */
package com.syvetia.icompx.ui.util;

public class ToolTipHelper {

    private ToolTipHelper() {
        super();
    }

    public static String getToolTipString(String pText, int pWidth) {
        return String.format(
          "<html><body><strong><div style=\"width: %dpx;\"></strong>%s</div></body></html>", pWidth, pText);
    }
}
