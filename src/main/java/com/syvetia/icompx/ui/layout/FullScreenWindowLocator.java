package com.syvetia.icompx.ui.layout;

import com.syvetia.icompx.ui.util.ScreenHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

/**
 * Places a window at the origin and sizes it to the current screen.
 */
public class FullScreenWindowLocator implements WindowLocator
{
	@Override 
	public Dimension getDimension()
	{
		// Read on every call, so it follows the screen the helper reports as current at that time.
		return mScreenHelper.getCurrentScreenCoords().getSize();
	}
	
	@Override 
	public Point getTopLeft()
	{
        return mTopLeft;
	}
	
	@Override
	public Window getParent()
	{
		return mParent;
	}
	
	/**
	 * Set the parent window for the new window.
	 * @param pParent The parent window.
	 */
	public void setParent(final Window pParent)
	{
		mParent = pParent;
	}

	private final ScreenHelper mScreenHelper = new ScreenHelper();
    /** Top left, full screen. */
    private final Point mTopLeft = new Point(0, 0);
    private Window mParent = null;
}
