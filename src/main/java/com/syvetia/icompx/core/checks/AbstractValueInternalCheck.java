package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Assert;

import java.util.Set;

/**
 * An abstract internal check that listens to a given value component whose update triggers the computation of the new check result.<br>
 * This class is useful for internal checks which depend only upon one value of a component.
 *
 */
public abstract class AbstractValueInternalCheck extends AbstractPropertyInternalCheck<PropertyChangeProvider> {

	/**
	 * Creates a new property internal check.
	 */
	protected AbstractValueInternalCheck() {
		super(PropertyChangeProvider.class);
	}

	@Override
	public void setListenedProperties(Set<String> pPropertyNames) {
		// A null set fails here, before reaching the base class, which would otherwise accept
		// null.
		Assert.isTrue(pPropertyNames.size() == 1, "There must be exactly one property in the check.");
		super.setListenedProperties(pPropertyNames); 
	}

	@Override
	protected void update() {
		// A full re-evaluation re-reads the single listened property and reports it like a change
		// event.
		propertiesUpdated();
	}
}
