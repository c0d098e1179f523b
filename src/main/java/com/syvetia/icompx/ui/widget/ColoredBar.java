/*
 * A label whose look is drawn entirely by ColoredBarUI. setModelInfo wraps a bean property in a 0
 * to 1000 range model and repaints on each change of that model. The UI then reads
 * getPercentComplete to decide which section to light.
 */
package com.syvetia.icompx.ui.widget;

import com.jgoodies.binding.beans.Model;

import javax.swing.BoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColoredBar extends JLabel implements ChangeListener {
	private static final long serialVersionUID = 1L;

	private BoundedRangeModel mModel;
	
	public ColoredBar() {
		super("dummy");
	  	ColoredBarUI coloredBarUI = new ColoredBarUI(this);
	    setUI(coloredBarUI);
	}
		
	/**
	 * Until this is called there is no model, so the fraction stays 0 and the UI lights the first
	 * section.
	 */
	public void setModelInfo(Model pModel, String pPropertyName, double pMin, double pMax) {
		mModel = new StandardBoundedRangeModel(pModel, pPropertyName, pMin, pMax);
		mModel.addChangeListener(this);
	}
	
	@Override
	public void stateChanged(ChangeEvent pE) {
		repaint();		
	}
	
	
	public double getPercentComplete() {
		if(mModel != null) {
			// The fraction of the range covered, for example value 250 within 0..1000 gives 0.25;
			// with no model it reports 0.
			return (double) (mModel.getValue() - mModel.getMinimum()) / (mModel.getMaximum() - mModel.getMinimum());			
		} else {
			return 0.0;
		}
	}
}
