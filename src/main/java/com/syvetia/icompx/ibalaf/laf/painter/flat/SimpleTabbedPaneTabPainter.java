/*
 * Fills tab backgrounds with the style's background color. One overload fills the whole rectangle,
 * and the overload taking an orientation fills a five-point shape with its top-left corner cut
 * off.
 */
package com.syvetia.icompx.ibalaf.laf.painter.flat;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class SimpleTabbedPaneTabPainter extends SynthPainter {
		
	@Override
	public void paintTabbedPaneTabBackground(SynthContext context, Graphics g, int x, int y, int w, int h, int tabIndex) {
		Color color = context.getStyle().getColor( context, ColorType.BACKGROUND );
		g.setColor(color);
		g.fillRect(x, y, w, h);
	}
	
	@Override
	public void paintTabbedPaneTabBackground(SynthContext context, Graphics g, int x, int y, int w, int h, int tabIndex, int orientation) {
		Color color = context.getStyle().getColor( context, ColorType.BACKGROUND );
		g.setColor(color);
		// The points run clockwise from (x+5, y) to the top-right, bottom-right and bottom-left
		// corners, then to (x, y+5), which cuts a 5-pixel diagonal off the top-left corner.
		int[] xs = {x+5,x+w,x+w,x,x};
		int[] ys = {y,y,y+h, y+h, y+5};
		g.fillPolygon(xs, ys, 5);
	}
	
}
