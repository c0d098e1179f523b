package com.syvetia.icomp.core.property;

/**
 * Lookup of definitions by their full dotted id.
 */
public interface PropertyDefinitionDictionary {

	/**
	 * Returns the definition of a property given by its identifier.
	 * 
	 * @param pId The property's identifier.
	 * @return the property definition with the given Id or null if unknown.
	 */
	PropertyDefinition getPropertyDefinition(String pId);
}
