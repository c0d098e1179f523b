package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ibalaf.laf.UIPaintUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * A rounded component border.
 * This border is used for various UI components instead of the
 * typical line border. This gives a subtle shadow as well as
 * rounded corners.
 */
public class RoundedBorder implements Border {

    /**
     * Creates new
     */
    public RoundedBorder() {
    }

    /**
     * Creates new
     *
     * @param pCornerRadius corner radius
     */
    public RoundedBorder(int pCornerRadius) {
        mCornerRadius = pCornerRadius;
    }

    /**
     * Creates new
     *
     * @param pCornerRadius corner radius
     * @param pColor the border color
     */
    public RoundedBorder(int pCornerRadius, Color pColor) {
        mCornerRadius = pCornerRadius;
        mColor = pColor;
    }

    /**
     * {@inheritDoc}
     * Returns the insets of the border.
     *
     * @param pComponent the component for which this border insets value applies
     * @return the insets of the border
     */
    @Override
    public Insets getBorderInsets(Component pComponent) {
        // A fresh Insets object is filled each time, so callers may change the result without
        // affecting the border.
        return getBorderInsets(pComponent, new Insets(0, 0, 0, 0));
    }

    public Insets getBorderInsets(Component pComponent, Insets pInsets) {
        // The vertical insets are half the corner radius, for example 5 for the default radius of
        // 10, so content clears the curved corners; the side insets stay at 1.
        pInsets.top = pInsets.bottom = mCornerRadius / 2;
        pInsets.right = pInsets.left = 1;
        return pInsets;
    }

    /**
     * {@inheritDoc}
     * Returns whether or not the border is opaque.
     *
     * @return whether or not the border is opaque
     */
    @Override
    public boolean isBorderOpaque() {
        return false;
    }

    /**
     * {@inheritDoc}
     * Paints the border for the specified component with the specified
     * position and size.
     *
     * @param pComponent the component for which this border is being painted
     * @param pGraphics  the paint graphics
     * @param pX         the x position of the painted border
     * @param pY         the y position of the painted border
     * @param pWidth     the width of the painted border
     * @param pHeight    the height of the painted border
     */
    @Override
    public void paintBorder(Component pComponent, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        Color color = getColor(pComponent);

        // The paint goes to a copy of the graphics, so the hint and colours set below do not leak
        // to the caller; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) pGraphics.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // draw rounded corners
        g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 40));
        g2.drawRoundRect(pX, pY + 2, pWidth - 1, pHeight - 3, mCornerRadius, mCornerRadius);
        g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 90));
        g2.drawRoundRect(pX, pY + 1, pWidth - 1, pHeight - 2, mCornerRadius, mCornerRadius);
        g2.setColor(UIPaintUtilities.deriveColorAlpha(color, 255));
        g2.drawRoundRect(pX, pY, pWidth - 1, pHeight - 1, mCornerRadius, mCornerRadius);
        
        g2.dispose();
    }

    /**
     * Returns the border color. If the color is not explicitly set (mColor = null) then
     * the component background is used to derive the border color.
     *
     * @param pComponent the component for which the border is being painted
     * @return the border color
     */
    public Color getColor(Component pComponent) {
        // The colour is computed from the first component painted and then cached in mColor, so
        // later background changes or other components sharing this border keep that first colour.
        // Calling setColor(null) forces it to be derived again.
        if (mColor == null) {
            mColor = UIPaintUtilities.deriveColorHSB(pComponent.getBackground(), 0f, 0f, -0.3f);
        }
        return mColor;
    }

    /**
     * Sets the border color.
     *
     * @param pColor the border color
     */
    public void setColor(Color pColor) {
        mColor = pColor;
    }

    /**
     * The default radius is 10 unless a constructor sets another value.
     */
    private int mCornerRadius = 10;
    private Color mColor;
}
