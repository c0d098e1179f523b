/*
 * Supplies colors and size factors for a control-button variant of ButtonPainter, which does the
 * painting. initColors derives eleven numbered color slots from four style colors and assembles
 * them into named gradients and two shadow arrays. initPainterFactor sets the inherited factor and
 * corner fields.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;

import javax.swing.plaf.synth.SynthContext;

/**
 * Painter of the Control button component.
 */
public class CtrlButtonPainter extends ButtonPainter {
    /**
     * Control button painter id.
     */
    static final String ID = "ControlButton";

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initColors(SynthContext pContext) {
        Color baseColor = (Color) pContext.getStyle().get(pContext, "controlButton.baseColor");
        Color borderColor = (Color) pContext.getStyle().get(pContext, "controlButton.borderColor");
        Color disabledColor = (Color) pContext.getStyle().get(pContext, "controlButton.disabledColor");
        // The active color comes from the shared button key, not from a controlButton key.
        Color activeColor = (Color) pContext.getStyle().get(pContext, "button.activeColor");

        // Every slot is stored under getId(), so these colors are keyed by this class's ID.
        rederiveColor(getId(), 1, baseColor, 0.037499964f, -0.015063753f, 0.0745098f, 0);
        rederiveColor(getId(), 2, baseColor, -0.006944418f, -0.023603365f, 0.10196078f, 0);
        rederiveColor(getId(), 3, baseColor, 0.0041666627f, -0.014808668f, 0.062745094f, 0);

        rederiveColor(getId(), 4, baseColor, 0.03273815f, -0.0047185514f, 0.007843137f, 0);
        rederiveColor(getId(), 5, baseColor, 0.020833313f, -0.00803262f, -0.027450979f, 0);

        rederiveColor(getId(), 6, disabledColor, 0.0041666627f, 0.05267974f, -0.21568626f, 0);
        rederiveColor(getId(), 7, disabledColor, 0.0f, 0.0f, 0.0f, 0);

        rederiveColor(getId(), 8, activeColor, 0.0f, 0.0f, 0.0f, 0);

        rederiveColor(getId(), 9, activeColor, 0.0f, -0.5297334f, 0.1607843f, 0);

        rederiveColor(getId(), 10, borderColor, 0.0f, 0.0f, 0.0f, 0);
        rederiveColor(getId(), 11, baseColor, -0.5625f, -0.035555556f, 0.11764705f, 0);

        initGradientColor("GradientButtonEnabled", 5).append(0.0f, 1).append(0.1f, 2).append(0.4f, 3).append(0.7f, 4).append(0.9f, 5);
        initGradientColor("GradientButtonMouseOver", 5).append(0.05f, 1).append(0.1f, 2).append(0.4f, 11).append(0.95f, 3).append(1.0f, 4);
        // The pressed, disabled and border gradients repeat one slot at every stop, so each paints
        // a flat color.
        initGradientColor("GradientButtonPressed", 3).append(0.05f, 6).append(0.5f, 6).append(0.95f, 6);
        initGradientColor("GradientButtonDisabled", 4).append(0.5f, 7).append(0.55f, 7).append(0.945f, 7).append(0.95f, 7);

        // The middle stop is computed by decodeColor from slots 8 and 9, which are derived above
        // it.
        initGradientColor("GradientButtonActiveBorder", 3).append(0.0f, 9).append(0.5f, decodeColor(8, 9, 0.5f)).append(1.0f, 8);

        initGradientColor("GradientButtonBorder", 2).append(0.0f, 10).append(1.0f, 10);

        // All shadow colors are black and differ only in alpha. The down shadow is 0, 0, 80, 0
        // across four entries, and the up shadow is 180, 0, 0 across three.
        setColorDownShadow(new Color[]{new Color(0, 0, 0, 0), new Color(0, 0, 0, 0), new Color(0, 0, 0, 80), new Color(0, 0, 0, 0)});
        setColorUpShadow(new Color[]{new Color(0, 0, 0, 180), new Color(0, 0, 0, 0), new Color(0, 0, 0, 0)});

    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initPainterFactor() {
        // Each factor pair sums to 3.0 (0.2 and 2.8, 0.1 and 2.9, 0.4 and 2.6), so each sits the
        // same distance in from 0 as from 3.
        enabledFactor1 = 0.2f;
        enabledFactor2 = 2.8f;

        borderFactor1 = 0.1f;
        borderFactor2 = 2.9f;

        activedFactor1 = 0.4f;
        activedFactor2 = 2.6f;

        mDefaultFixSize = 10;
        mInnerCorner = 10f;
        mCorner = 11f;
        mOuterCorner = 13f;
    }

    @Override
    public String getId() {
        return ID;
    }
}
