/*
 * A range model that scales a double bean property from a given minimum and maximum onto integers
 * 0 to 1000. It updates its value each time the named property fires a change.
 */
package com.syvetia.icompx.ui.widget;

import com.jgoodies.binding.beans.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultBoundedRangeModel;

public class StandardBoundedRangeModel extends DefaultBoundedRangeModel implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	
	private static final int RANGE = 1000;

	private final double mMin;
	private final double mMax;

	public StandardBoundedRangeModel(Model pModel, String pPropertyName, double pMin, double pMax) {
	    pModel.addPropertyChangeListener(pPropertyName, this);
	    mMin = pMin;
	    mMax = pMax;
	    setMinimum(0);
	    setMaximum(RANGE);
	}

  	@Override
  	public void propertyChange(PropertyChangeEvent pEvt) {
  		// The new value must be a Double; null or any other type fails here.
  		double val = ((Double) pEvt.getNewValue()).doubleValue();
  		setValue(computeValue(val));
  	}
  	
	private int computeValue(double pVal) {
		// For example, min 10, max 20 and value 12.5 give 0.25, stored as 250; values outside
		// min..max are clamped to 0..1000 by the base model's setValue.
		double res = ((pVal - mMin) / (mMax - mMin));
		return (int) (res * RANGE);
	}    
}
