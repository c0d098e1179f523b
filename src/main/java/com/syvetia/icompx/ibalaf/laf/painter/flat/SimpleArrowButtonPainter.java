/*
 * Draws an arrow button's foreground as a filled triangle in the style's foreground color. The
 * triangle is always built pointing east in a local box. paintArrowButtonForeground chooses a
 * transform that moves and rotates that box to point north, south or west, swapping width and
 * height for the vertical cases.
 */
package com.syvetia.icompx.ibalaf.laf.painter.flat;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public class SimpleArrowButtonPainter extends SynthPainter {
		
	@Override
	public void paintArrowButtonForeground(SynthContext context, Graphics g, int x, int y, int w, int h, int direction) {
		AffineTransform transform = new AffineTransform();
		int width = w;
		int height = h;
		// An unknown direction keeps the identity transform, so the triangle is drawn at the
		// graphics origin rather than at x,y.
		switch (direction) {
		case SwingConstants.NORTH:
			transform.translate(x, y+(double)h);
			transform.rotate(Math.toRadians(-90));
			width = h;
			height = w;
			break;
		case SwingConstants.EAST:
			transform.translate(x, y);
			break;
		case SwingConstants.SOUTH:
			transform.translate(x+(double)w, y);
			transform.rotate(Math.toRadians(90));
			width = h;
			height = w;
			break;
		case SwingConstants.WEST:
			transform.translate(x+(double)w, y+(double)h);
			transform.rotate(Math.toRadians(180));
			break;
		default:
			break;
		}
		// Nothing is drawn when the Graphics is not a Graphics2D.
		if (g instanceof Graphics2D) {
			paintArrow(context, (Graphics2D)g, width, height, transform);
		}
	}
	
	private void paintArrow(SynthContext context, Graphics2D g, int w, int h, AffineTransform pTransform) {
		
		Color color = context.getStyle().getColor( context, ColorType.FOREGROUND );
		
		// The saved transform is restored after the fill, so the caller's Graphics keeps its own
		// transform.
		AffineTransform saveXT = g.getTransform();
		g.transform( pTransform);

		g.setColor(color);		
		// The side is the smaller box side less 4, and perpendicular is the triangle's height. For
		// a 16 by 16 box: edge 12, height about 10.39, x points 2, 13, 2 and y points 14, 8, 2,
		// which puts the tip at the right middle.
		int edge = Math.min(w, h) - 4;
		double perpendicular = Math.sqrt( 3d ) / 2.0d * edge;		
		int[] xs = {(int) ( w/2 - perpendicular / 2.0d ), (int) ( w/2 + perpendicular / 2.0d ), (int) ( w/2 - perpendicular / 2.0d)};
		int[] ys = {h/2+edge/2, h/2, h/2-edge/2};
		g.fillPolygon(xs, ys, 3);
		g.setTransform(saveXT);
	}
	
}
