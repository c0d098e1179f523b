/*
 * JavaBeans property editor that converts between a definition id string and the
 * PropertyDefinition found in the dictionary given at construction.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyEditorSupport;

public class PropertyDefinitionEditor extends PropertyEditorSupport {
	
	protected static final Logger LOGGER = Logger.getLogger();
	
	private PropertyDefinitionDictionary mDictionary;
	
	public PropertyDefinitionEditor() {
		this(null);
	}

	public PropertyDefinitionEditor(PropertyDefinitionDictionary pDictionary) {
		mDictionary = pDictionary;
	}
	
	@Override
	public String getAsText() {
		PropertyDefinition def = (PropertyDefinition) getValue();
		// A null value is shown as the empty string, which setAsText turns back into null.
		return def == null ? "" : def.getId();
	}

	@Override
	public void setAsText(String pText) {
		// Without a dictionary no lookup is possible, so any text, blank or not, yields null.
		if ((mDictionary == null) || (pText == null) || (pText.trim().length() <= 0)) {
			setValue(null);
		} else {
			PropertyDefinition def = mDictionary.getPropertyDefinition(pText.trim());
			if (def == null) {
				// An unknown id is only logged; the editor value still becomes null.
				LOGGER.warn("The property definition '%s' is not known.", pText);
			}
			setValue(def);
		}
	}
}
