/*
 * Progress bar that always paints its text, uses StandardProgressBarUI and binds its value to a
 * Model property through one of two range models.
 */
package com.syvetia.icompx.ui.widget;

import com.jgoodies.binding.beans.Model;

import javax.swing.JProgressBar;

public class StandardProgressBar extends JProgressBar
{
	private static final long serialVersionUID = 1L;

	public StandardProgressBar()
	{
		setStringPainted(true);
		setUI(new StandardProgressBarUI());
	}

	public void setModelInfo(Model pModel, String pPropertyName, int pMin, int pMax)
	{
		setModel(new StandardIntBoundedRangeModel(pModel, pPropertyName, pMin, pMax));
	}

	/**
	 * The overload is picked by argument types: int bounds use the int model, while double bounds,
	 * or a mix such as (0, 1.5), use this one.
	 */
	public void setModelInfo(Model pModel, String pPropertyName, double pMin, double pMax)
	{
		setModel(new StandardBoundedRangeModel(pModel, pPropertyName, pMin, pMax));
	}
}
