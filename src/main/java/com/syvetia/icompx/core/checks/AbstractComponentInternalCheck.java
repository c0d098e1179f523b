package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * An abstract internal check that listens to a given component containing one or several values whose update triggers the computation of the new check result.<br>
 * This class can be used for internal checks which combine several values to produce a new result.
 * 
 */
public abstract class AbstractComponentInternalCheck<T extends PropertyChangeProvider> extends	AbstractPropertyInternalCheck<T> {

	/**
	 * Creates a new componennt internal check.
	 * @param pObjectType The class type of the component.
	 */
	protected AbstractComponentInternalCheck(Class<T> pObjectType) {
		super(pObjectType);
	}

	@Override
	protected void update(String pPropertyName, Object pValue) {
		// Any single property change triggers re-evaluation of the whole component, so the name
		// and value are ignored.
		update();
	}
}
