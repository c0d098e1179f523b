package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Logger;

/**
 * An extension to {@link SimplePropertyDefinitionDictionary}. Definitions
 * provided by this dictionary will always be writable.
 * 
 */
public class WritablePropertyDefinitionDictionary extends SimplePropertyDefinitionDictionary {
	// ========================================================================
	// Setup

	/**
	 * Creates a new instance of this writable property definition dictionary.
	 * 
	 * @param pDictionary
	 *            The dictionary to be copied.
	 */
	public WritablePropertyDefinitionDictionary(ListablePropertyDefinitionDictionary pDictionary) {
		for (String name : pDictionary.getPropertyDefinitions()) {
			PropertyDefinition prop = pDictionary.getPropertyDefinition(name);
			// Id, type and indexing are copied, but writable is always forced to true, whatever
			// the source definition says.
			super.addDefinition(prop.getId(), prop.getType(), prop.isIndexed(), true);
		}
	}

	// ========================================================================
	// Methods

	/**
	 * {@inheritDoc}
	 * <p>
	 * This method logs a message when an existing property would be
	 * redefined.
	 */
        @Override
        public void addDefinition(PropertyDefinition pPropertyDefinition) {
		// A redefinition by the same id is only logged, not rejected.
		if (mPropertyDefinitions.containsKey(pPropertyDefinition.getId())) {
			Logger.getLogger().info("Dictionary already contained definition for %s", pPropertyDefinition.getId());
		}
		// The given definition's own writable flag is ignored and replaced by true.
		super.addDefinition(pPropertyDefinition.getId(), pPropertyDefinition.getType(), pPropertyDefinition.isIndexed(), true);
	}
}
