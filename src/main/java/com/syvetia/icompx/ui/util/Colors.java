/*
 * Defines a shared palette of AWT colors as static constants built from RGB components. The
 * private constructor keeps the class from being instantiated, so it only holds these values.
 */
package com.syvetia.icompx.ui.util;

import java.awt.Color;

public class Colors
{
    private Colors()
    {
    }

    // ********************************************************************************************
    // Colors:
    // ********************************************************************************************

    public static final Color RED = new Color(0xED, 0x1C, 0x24);
    public static final Color ORANGE = new Color(0xEF, 0x76, 0x0B);
    public static final Color YELLOW = new Color(0xF7, 0xDD, 0x00);
    public static final Color PURPLE = new Color(0xBD, 0x00, 0xB2);
    public static final Color GREEN = new Color(0x69, 0xBE, 0x28);
    public static final Color BLUE = new Color(0x00, 0x9F, 0xDA);
    public static final Color BLACK = new Color(0x00, 0x00, 0x00);
    public static final Color WHITE = new Color(0xFF, 0xFF, 0xFF);
    /**
     * The greys grow lighter from GREY1 to GREY5: each RGB component rises with the number.
     */
    public static final Color GREY1 = new Color(0x20, 0x23, 0x27);
    public static final Color GREY2 = new Color(0x4D, 0x52, 0x55);
    public static final Color GREY3 = new Color(0x9B, 0xA4, 0xAA);
    public static final Color GREY4 = new Color(0xD9, 0xDE, 0xE1);
    public static final Color GREY5 = new Color(0xEC, 0xEC, 0xEB);
}
