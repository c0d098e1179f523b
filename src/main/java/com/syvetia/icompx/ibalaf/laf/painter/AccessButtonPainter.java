/*
 * Paints an icon button through the CtrlButtonPainter pipeline, changing only its hover border and
 * size factors. initColors loads the superclass colours, then overwrites every entry of the array
 * returned for "GradientButtonActiveBorder" with its last entry. paintMouseOverBorderLayer fills a
 * rounded rectangle with that gradient.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.plaf.synth.SynthContext;

/**
 * Painterklasse fuer den AccessIcon Button
 */
public class AccessButtonPainter extends CtrlButtonPainter {

	static final String ID = "IconButton";

	@Override
	protected void initColors(SynthContext pContext) {
		super.initColors(pContext);

		//activated Gradients must have the same values
		GradientColor activegradients = getGradientColor("GradientButtonActiveBorder");
		Color[] colors = activegradients.getColors();
		// The array must hold at least one colour, otherwise this index is -1 and throws.
		Color color = colors[colors.length-1];
		for(int i=0; i<colors.length-1; i++){
			colors[i] = color;
		}
	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	protected void paintMouseOverBorderLayer(Graphics2D pGraphics2D) {
		RoundRectangle2D roundRect = decodeBigRoundRectBorder();
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect,
				"GradientButtonActiveBorder"));
		pGraphics2D.fill(roundRect);
	}

	private RoundRectangle2D decodeBigRoundRectBorder() {
		// The first two arguments both shift borderFactor1 by -2, the next two shift borderFactor2
		// by +2, and mCorner gives both arcs.
		return getRoundRectByFactor(caculateFactor(borderFactor1, -2.0f), caculateFactor(borderFactor1, -2.0f), caculateFactor(borderFactor2, 2.0f), caculateFactor(borderFactor2, 2.0f), mCorner, mCorner);
	}

	@Override
	protected void initPainterFactor() {
		enabledFactor1 = 0.15f;
		enabledFactor2 = 2.75f;

		borderFactor1 = 0.1f;
		borderFactor2 = 2.8f;

		activedFactor1 = 0.2f;
		activedFactor2 = 2.8f;

		mDefaultCanvas = new Dimension(200, 60);
		mDefaultFixSize = 20;

		mInnerCorner = 16f;
		mCorner = 17f;
		mOuterCorner = 20f;
	}

}
