/*
 * Holds the style names shared by styled widgets, and the separator that joins a style prefix to a
 * widget name.
 */
package com.syvetia.icompx.ibalaf.widget;

public interface StyleComponent {
    /**
     * Joins a style prefix to a name, so a prefix of "NAV" and a name of "ok" give "NAV.ok".
     */
    public static final String STYLE_SEPRATOR = ".";
    public static final String PANEL_BASIC = "RoundPanel";

    public static final String PANEL_SIDEBAR = "IBAsiderbar";
    public static final String PANEL_CONTENT = "IBAcontent";
    public static final String PANEL_TOP     = "IBATopPanel";
    public static final String PANEL_HEADER  = "IBAheader";
    public static final String PANEL_WINDOW  = "WindowPanel";
}
