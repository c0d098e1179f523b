package com.syvetia.icompx.ui.widget;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A read-only label whose text wraps at word boundaries once it is wider than the wrap width;
 * line breaks of the text are kept.
 */
public class MultiWrapLabel extends JTextArea
{
	private static final long serialVersionUID = 1L;

	public MultiWrapLabel(String pText)
	{
		super(pText);
		// Not editable, not focusable and transparent, so it looks and acts like a label.
		setEditable(false);
		setFocusable(false);
		setOpaque(false);
		setLineWrap(true);
		setWrapStyleWord(true);
		setFont(UIManager.getFont("Label.font"));
		setBorder(null);
	}

	/**
	 * @param pWrapWidth the width in pixels past which lines wrap; 0 or less does not wrap
	 */
	public void setWrapWidth(int pWrapWidth)
	{
		mWrapWidth = pWrapWidth;
		revalidate();
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (mWrapWidth <= 0)
		{
			return super.getPreferredSize();
		}
		// the widest line of the text, up to the wrap width
		final FontMetrics fm = getFontMetrics(getFont());
		int width = 0;
		for (String line : getText().split("\n"))
		{
			width = Math.max(width, fm.stringWidth(line) + 1);
		}
		// the view lays the text out at that width and gives its height
		setSize(Math.min(width, mWrapWidth), Short.MAX_VALUE);
		// setSize must come first: the superclass reports the height of the text laid out at the
		// current width.
		return new Dimension(getWidth(), super.getPreferredSize().height);
	}

	private int mWrapWidth;
}
