/*
 * PropertyFactory that builds GenericProperty instances, so each creation runs GenericProperty's
 * null, index and type checks; the two-argument form passes NO_INDEX.
 */
package com.syvetia.icomp.core.property;

public class GenericPropertyFactory implements PropertyFactory {

	public GenericPropertyFactory() {
		super();
	}

	@Override
	public <T> Property<T> createProperty(PropertyDefinition pDefinition, T pValue) {
		return new GenericProperty<T>(pDefinition, pValue);
	}

	@Override
	public <T> Property<T> createProperty(PropertyDefinition pDefinition, T pValue, int pIndex) {
		return new GenericProperty<T>(pDefinition, pValue, pIndex);
	}
}
