package com.syvetia.icompx.ibalaf.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class RoundedLineBorder extends LineBorder {
    /**Creates line border with the specified color and thickness.
     * @param pColor Color 
     * @param pThickness int
     * @param pCornerRadius  int
     */
    public RoundedLineBorder(Color pColor, int pThickness, int pCornerRadius) {
        // Only this constructor turns on rounded corners; the other two inherit square corners, so
        // mCornerRadius is ignored for them.
        super(pColor, pThickness, true);
        mCornerRadius = pCornerRadius;
    }

    /**Creates line border with the specified color and thickness,
     * square corners by default
     * @param pColor color used for border
     * @param pThickness int
     */
    public RoundedLineBorder(Color pColor, int pThickness) {
        super(pColor, pThickness);
    }

    /**Creates line border with the specified color, with
     * thickness 1 and square corners by default
     * @param pColor color used for border
     */
    public RoundedLineBorder(Color pColor) {
        super(pColor);
    }
    /**    
     * @param pComponent Component
     * @param pGraphics Graphics
     * @param pX int
     * @param pY int
     * @param pWidth int
     * @param pHeight int
     */
    @Override
    public void paintBorder(Component pComponent, Graphics pGraphics, int pX, int pY,
            int pWidth, int pHeight) {
        Color oldColor = pGraphics.getColor();
        pGraphics.setColor(this.lineColor);
        // Each pass draws one pixel further inward on every side, for example thickness 3 draws
        // rectangles inset by 0, 1 and 2 pixels.
        for (int i = 0; i < this.thickness; i++) {
            if (!this.roundedCorners) {
                pGraphics.drawRect(pX + i, pY + i, pWidth - i - i - 1, pHeight - i - i - 1);
            } else {
                pGraphics.drawRoundRect(pX + i, pY + i, pWidth - i - i - 1, pHeight - i - i - 1,
                        mCornerRadius, mCornerRadius);
            }
        }
        // The caller's colour is restored because this method draws on the shared graphics rather
        // than on a copy.
        pGraphics.setColor(oldColor);
    }

    /**
     * Get the corner radius of the border.
     *
     * @return the corner radius
     */
    public int getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * Set the corner radius of the border.
     *
     * @param pCornerRadius corner radius
     */
    public void setCornerRadius(int pCornerRadius) {
        mCornerRadius = pCornerRadius;
    }
    private static final long serialVersionUID = 1L;

    /**
     * The default radius is 10; it only has an effect when the border was built with rounded
     * corners.
     */
    private int mCornerRadius = 10;
}
