package com.syvetia.icomp.core.property;

/**
 * Creates Property instances for definitions; used by AbstractPropertyDefinition.
 */
public interface PropertyFactory {

	/**
	 * Creates a property of a given property definition.
	 * 
	 * @param pDefinition the property definition.
	 * @param pValue the initial value of the property.
	 * @param <T> the property type.
	 * @return a new property instance.
	 */
	<T> Property<T> createProperty(PropertyDefinition pDefinition, T pValue);

	/**
	 * Creates an indexed property of a given property definition.
	 * 
	 * @param pDefinition the property definition.
	 * @param pValue the initial value of the property.
	 * @param pIndex the index of the indexed property.
	 * @param <T> the property type.
	 * @return a new property instance.
	 */
	<T> Property<T> createProperty(PropertyDefinition pDefinition, T pValue, int pIndex);
	
}
