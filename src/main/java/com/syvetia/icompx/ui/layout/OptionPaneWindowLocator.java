package com.syvetia.icompx.ui.layout;

import com.syvetia.icompx.ui.util.ScreenHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;

/**
 * Sizes an option pane with a given width; the pane is centered.
 */
public class OptionPaneWindowLocator implements WindowLocator
{
	/**
	 * C'tor.
	 * @param pParent The parent window.
	 * @param pWidth The width for the option pane.
	 */
    public OptionPaneWindowLocator(final Window pParent, final int pWidth)
    {
    	mParent = pParent;
        // Without a parent the height is 0; with one it is the full height of the current screen.
        mSize = new Dimension(pWidth, pParent != null? mScreenHelper.getCurrentScreenCoords().height: 0);
    }
    
	@Override
	public Dimension getDimension()
	{
	    return mSize;
	}

	@Override
	public Point getTopLeft()
	{
	    // Null asks callers to center the pane, as WindowLocator allows.
	    return null;
	}

    @Override
    public Window getParent()
    {
        return mParent;
    }

    private final Window mParent;
	private final Dimension mSize;
	private final ScreenHelper mScreenHelper = new ScreenHelper();
}
