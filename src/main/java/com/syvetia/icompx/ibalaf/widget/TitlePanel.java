package com.syvetia.icompx.ibalaf.widget;

import java.awt.LayoutManager;

/**
 * Panel with title
 * 
 * TODO use it to make $TitlePanel (com.syvetia.icomp.ibalaf.screen) more generic
 */

public class TitlePanel extends StyledPanel 
{
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public TitlePanel()
	{
		// The String constructor of StyledPanel receives the style name, so the panel gets the
		// "RoundPanel" style.
		super("RoundPanel");
		setBorder(new RoundedTitleBorder(""));
	}
	
	/**
	 * Constructor
	 * 
	 * @param pLayout
	 *            The layout
	 */
	public TitlePanel(LayoutManager pLayout)
	{
		// This super constructor takes the layout, so the style name is set separately afterwards.
		super(pLayout);
		setName("RoundPanel");
		setBorder(new RoundedTitleBorder(""));
	}

	/**
	 * Constructor
	 * 
	 * @param pTitle
	 *            The title of the Panel
	 */
	public TitlePanel(String pTitle)
	{
		super("RoundPanel");
		setBorder(new RoundedTitleBorder(pTitle));
	}
	
	/**
	 * Set title to title panel.
	 * 
	 * @param pTitle String to set. 
	 */
	public void setTitle(String pTitle) {
		// A new border replaces the old one, so repaint makes the new title show at once.
		setBorder(new RoundedTitleBorder(pTitle));
		repaint();
	}

}
