package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * UI component factory for creating styled controls.
 * 
 */
public class StyledWidgetFactory 
{
	private StyledWidgetFactory()
	{};
	
	public static final String LABEL_HEADER_TITLE = "headerTitle";
	public static final String LABEL_HEADER_CONTENT_ = "headerContent";
	public static final String LABEL_HEADLINE = "screenTitle";
	/**
	 * Title label style
	 */
	public static final String LABEL_TITLE = "titleLabel";
	/**
	 * Title label style that is used for more important labels
	 */
	public static final String LABEL_FIRST_TITLE = "firstTitleLabel";
	/**
	 * Title label style that is used for less important labels
	 */
	public static final String LABEL_SECOND_TITLE = "secondTitleLabel";
	/**
	 * Message label style
	 */
	public static final String LABEL_MESSAGE = "message";
	/**
	 * Error message label style
	 */
	public static final String LABEL_ERROR_MESSAGE = "errorMessage";
	
	
	
	/**
	 * Creates a styled label
	 * @param pTitle label text
	 * @param pStyle label style
	 * @return the label
	 */
	public static JLabel createLabel(String pTitle, String pStyle)
	{
		JLabel label = new JLabel(pTitle);
		// The style is carried as the component name, so styling keyed on the name picks it up.
		label.setName(pStyle);
		return label;
	}
	
	/**
	 * Creates a label that has a bar as the text. These labels are usually used
	 * to draw vertical or horizontal lines.
	 * @return the label
	 */
	public static JLabel createLabelWithBar(String pStyle)
	{
		return createLabel("-", pStyle);
	}
	
	/**
	 * Creates a control button with the given title.
	 * @return the button
	 */
	public static JButton createControlButton(String pTitle)
	{	
		return new ControlButton(pTitle);
	}
	/**
	 * Creates a control button that is suitable for the given dimensions
	 * @param pTitle
	 * @param pWidth
	 * @param pHeight
	 * @return the button
	 */
	public static JButton createControlButtonWithSize(String pTitle, int pWidth, int pHeight)
	{
		ControlButton ctrl = new ControlButton(pTitle);
		// Only the size is set; a layout manager may still resize the button.
		ctrl.setSize(caculateCtrlButtonSize(pWidth, pHeight));
		return ctrl;
	}

	/**
	 * Calculates control button dimensions that are suitable for the given constraints.
	 * @param pWidth
	 * @param pHeight
	 * @return the selected dimension
	 */
	private static Dimension caculateCtrlButtonSize(int pWidth, int pHeight)
	{
		int selectHeight   = 0;
		int selectWidth    = 0;

		// Rows are ordered by height descending, so the first row that fits is the tallest height
		// not above pHeight. If none fits, selectHeight stays at the last row's 24, the smallest.
		for(int[] size : ctrlButtonSortedSize)
		{
			if(pHeight >= size[1])
			{
				selectHeight = size[1];
				selectWidth = size[0];
				break;
			}
			selectHeight = size[1];
		}
		// Among rows of the chosen height, takes the first width not above pWidth; if none fits,
		// the last (narrowest) row of that height stays selected. Example: 150x50 gives 136x42.
		for(int[] size : ctrlButtonSortedSize)
		{
			if(size[1]==selectHeight)
			{
				selectWidth = size[0];
				if(pWidth >= size[0])
				{
					break;
				}
			}
		}
		return new Dimension(selectWidth, selectHeight);
	}
	
	/**
	 * Dimensions of the control buttons.
	 */
	static int[][] ctrlButtonSortedSize = 
		{
			{180,68},
			{136,68},
			{180,42},
			{136,42},
			{262,24},
			{42,24}
		};
}
