package com.syvetia.icompx.ui.layout;

import java.awt.Frame;
import java.awt.Window;

/**
 * Finds the frame that child windows are placed over.
 */
public final class ChildFrameWindowLocator
{
	/**
	 * @return the active frame of the application, else its first frame on screen, else null
	 */
	public static Window getTopFrame()
	{
		Window top = null;
		for (Frame frame : Frame.getFrames())
		{
			// The first showing frame is kept until an active one is found; frames that are not
			// showing are never chosen.
			if (frame.isShowing() && (top == null || frame.isActive()))
			{
				top = frame;
			}
		}
		return top;
	}

	private ChildFrameWindowLocator()
	{
	}
}
