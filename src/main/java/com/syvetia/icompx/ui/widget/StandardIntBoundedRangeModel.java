/*
 * Keeps a Swing bounded-range value in step with one property of a JGoodies Model. Each change
 * event's new value is cut to an int and passed to setValue, which keeps it within the minimum and
 * maximum.
 */
package com.syvetia.icompx.ui.widget;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultBoundedRangeModel;

public class StandardIntBoundedRangeModel extends DefaultBoundedRangeModel
                                          implements PropertyChangeListener
{
	private static final long serialVersionUID = 1L;

	public StandardIntBoundedRangeModel(Model pModel, String pPropertyName, int pMin, int pMax)
	{
		pModel.addPropertyChangeListener(pPropertyName, this);
		setMinimum(pMin);
		setMaximum(pMax);
	}

	public void propertyChange(PropertyChangeEvent pEvt)
	{
		// A null or non-numeric new value fails here. The value 150.7 with maximum 100 becomes
		// 150, and setValue then clamps it to 100.
		int val = ((Number) pEvt.getNewValue()).intValue();
		setValue(val);
	}
}
