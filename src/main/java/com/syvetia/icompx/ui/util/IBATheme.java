/*
 * A Metal theme built from fixed colours. PRIMARY1 and PRIMARY3 are set RGB values, with the
 * shared Colors.GREEN between them as PRIMARY2, and the three secondary colours come from the
 * shared greys. Each getter returns its static constant, so every instance of the theme hands out
 * the same colour objects.
 */
package com.syvetia.icompx.ui.util;

import com.syvetia.icompx.ibalaf.util.LafManager;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The green Metal theme: green primary colours on the light greys of the palette.
 */
public class IBATheme extends DefaultMetalTheme
{
    /**
     * Reports the green look-and-feel constant of LafManager as the theme's name.
     */
    @Override
    public String getName()
    {
        return LafManager.IBA_LOOK_AND_FEEL_GREEN;
    }

    @Override
    protected ColorUIResource getPrimary1()
    {
        return PRIMARY1;
    }

    @Override
    protected ColorUIResource getPrimary2()
    {
        return PRIMARY2;
    }

    @Override
    protected ColorUIResource getPrimary3()
    {
        return PRIMARY3;
    }

    @Override
    protected ColorUIResource getSecondary1()
    {
        return SECONDARY1;
    }

    @Override
    protected ColorUIResource getSecondary2()
    {
        return SECONDARY2;
    }

    @Override
    protected ColorUIResource getSecondary3()
    {
        return SECONDARY3;
    }

    /**
     * Wrapped as ColorUIResource so Swing treats them as theme defaults that a look-and-feel
     * change may replace, unlike colours set on a component by the application.
     */
    private static final ColorUIResource PRIMARY1 = new ColorUIResource(0x3C, 0x78, 0x14);
    private static final ColorUIResource PRIMARY2 = new ColorUIResource(Colors.GREEN);
    private static final ColorUIResource PRIMARY3 = new ColorUIResource(0xB4, 0xDC, 0x96);
    private static final ColorUIResource SECONDARY1 = new ColorUIResource(Colors.GREY2);
    private static final ColorUIResource SECONDARY2 = new ColorUIResource(Colors.GREY3);
    private static final ColorUIResource SECONDARY3 = new ColorUIResource(Colors.GREY4);
}
