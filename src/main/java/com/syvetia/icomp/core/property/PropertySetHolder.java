package com.syvetia.icomp.core.property;

import java.util.Set;

/**
 * Interface to be implemented by classes that hold a set
 * of property instances.
 */
public interface PropertySetHolder {

	/**
	 * Each element is a property instance held by the implementing class.
	 */
	Set<Property<?>> getProperties();
}
