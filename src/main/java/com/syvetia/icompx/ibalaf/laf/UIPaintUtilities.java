package com.syvetia.icompx.ibalaf.laf;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Colour and image helpers for the painters and borders of the look and feel.
 */
public final class UIPaintUtilities
{
    /**
     * Derives a colour by adding offsets to its hue, saturation and brightness, each result kept in
     * 0..1; the alpha is kept.
     */
    public static Color deriveColorHSB(Color pBase, float pDeltaHue, float pDeltaSaturation, float pDeltaBrightness)
    {
        // RGBtoHSB drops the alpha; it is put back below.
        final float[] hsb = Color.RGBtoHSB(pBase.getRed(), pBase.getGreen(), pBase.getBlue(), null);
        // The hue is clamped, not wrapped: 0.9 plus 0.2 stays at 1.0, the same red as 0.0, not
        // 0.1.
        final int rgb = Color.HSBtoRGB(clamp(hsb[0] + pDeltaHue), clamp(hsb[1] + pDeltaSaturation),
            clamp(hsb[2] + pDeltaBrightness));
        // HSBtoRGB always sets the alpha to 0xFF; the mask puts in the base alpha instead, e.g.
        // 128 as 0x80 in the top byte.
        return new Color((rgb & 0xFFFFFF) | (pBase.getAlpha() << 24), true);
    }

    /**
     * @return the colour with the given alpha, 0..255
     */
    public static Color deriveColorAlpha(Color pBase, int pAlpha)
    {
        // An alpha outside 0..255 throws IllegalArgumentException.
        return new Color(pBase.getRed(), pBase.getGreen(), pBase.getBlue(), pAlpha);
    }

    /**
     * @return a fully transparent image of that size, to paint translucent shapes into
     */
    public static BufferedImage createTranslucentImage(int pWidth, int pHeight)
    {
        // TYPE_INT_ARGB pixels start at 0, fully transparent. A width or height of 0 or less
        // throws.
        return new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_ARGB);
    }

    private static float clamp(float pValue)
    {
        return Math.max(0f, Math.min(1f, pValue));
    }

    private UIPaintUtilities()
    {
    }
}
