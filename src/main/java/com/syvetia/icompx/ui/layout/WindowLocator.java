package com.syvetia.icompx.ui.layout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

/**
 * Specifies the coordinates at which a new window should be shown.
 */
public interface WindowLocator
{
	/**
	 * Returns the size of the window whose location we are specifying.
	 * @return A <code>Dimension</code> describing the size of the new window.
	 */
	public Dimension getDimension();
	
	/**
	 * Returns the top left location of the new window.  Implementations of this interface
	 * may return <code>null</code> in which case window should be centered on the parent window
	 * or the screen if there is no parent window.
	 * @return The top left coordinates of the new window or <code>null</code> if the new window
	 *         should be centered.
	 */
	public Point getTopLeft();
	
	/**
	 * Returns the parent window (typically the open window) for the new window
	 * @return The parent window or <code>null</code> if the window should be centered in the
	 * full screen.
	 */
	public Window getParent();
}
