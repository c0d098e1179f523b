/*
 * Label that shows a main icon with an OK or error overlay. setState picks one of the two icons,
 * hands it to the label's own StatusIconUI and repaints. The constructors differ only in how the
 * icons are obtained.
 */
package com.syvetia.icompx.ui.widget;

import com.syvetia.icompx.ui.util.ResourceManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StatusIcon extends JLabel
{
	private static final long serialVersionUID = 1L;

	public StatusIcon(Icon pIcon, ImageIcon pOKIcon, ImageIcon pErrorIcon)
	{
		super(pIcon);

		mOKIcon = pOKIcon;
		mErrorIcon = pErrorIcon;
		// The UI must be installed before setState(true), which calls mUI. As a result the label
		// starts in the OK state.
		mUI = new StatusIconUI();
		setUI(mUI);

		setState(true);

	}

	public StatusIcon(Icon pIcon)
	{
		this(pIcon, toIcon("icompx/main/goodsmall"), toIcon("icompx/main/badsmall"));
	}

	public StatusIcon(String pIcon, ImageIcon pOKIcon, ImageIcon pErrorIcon)
	{
		this(toIcon(pIcon), pOKIcon, pErrorIcon);
	}

	public StatusIcon(String pIcon)
	{
		this(toIcon(pIcon));
	}

	public static ImageIcon toIcon(String pIcon)
	{
		// A null name yields null instead of a resource lookup.
		return (pIcon != null) ? ResourceManager.getInstance().getImageIcon(pIcon)
		                      : null;
	}

	public boolean getState()
	{
		return mState;
	}

	public void setState(boolean pState)
	{
		mState = pState;
		// StatusIconUI.paint reads this image, so the chosen icon must be non-null before the
		// label is painted.
		mUI.setStatusImage(mState ? mOKIcon : mErrorIcon);
		repaint();
	}

	private boolean mState;

	private final ImageIcon mOKIcon;
	private final ImageIcon mErrorIcon;

	private final StatusIconUI mUI;

}
