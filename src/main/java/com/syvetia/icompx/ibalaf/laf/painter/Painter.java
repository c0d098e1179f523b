package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Graphics2D;

/** Interface with the method to paint different components like button, tabbed pane etc.
 * This Interface is similar to the Painter interface in the synth package.
 *
 */
public interface Painter<T>
{
	/**
	 * pWidth and pHeight give the area to paint, starting at the graphics origin.
	 */
	public void paint(Graphics2D pGraphics2D, T pObject, int pWidth, int pHeight);
}
