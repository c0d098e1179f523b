/*
 * Paints a label's normal background, then a 2-pixel-wide vertical bar near the right edge in the
 * style's LabelWithBar.barColor.
 */
package com.syvetia.icompx.ibalaf.laf.painter.flat;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class LabelWithBarPainter extends SynthPainter  {
	
	@Override
	public void paintLabelBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
		super.paintLabelBackground(context, g, x, y, w, h);
		Color barColor = (Color) context.getStyle().get(context, "LabelWithBar.barColor");
		g.setColor(barColor);
		// The bar starts 4 pixels in from the right and leaves 2 pixels at the top and bottom. For
		// example, x=0, w=100, h=20 fills columns 96 to 97 and rows 2 to 17.
		g.fillRect(x+w-4, y+2, 2, h-4);
	}

}
