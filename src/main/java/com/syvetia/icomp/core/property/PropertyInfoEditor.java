/*
 * Property editor that formats a PropertyInfo as owner#definitionId, appending [index] for indexed
 * definitions, and parses that text back by looking up the definition id in its dictionary.
 * Parsing first strips an optional trailing bracket index, then splits owner from id at the first
 * '#'.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyEditorSupport;

public class PropertyInfoEditor extends PropertyEditorSupport {
	
	protected static final Logger LOGGER = Logger.getLogger();
	
	private PropertyDefinitionDictionary mDictionary;
	
	public PropertyInfoEditor() {
		this(null);
	}

	public PropertyInfoEditor(PropertyDefinitionDictionary pDictionary) {
		mDictionary = pDictionary;
	}
	
	@Override
	public String getAsText() {
		PropertyInfo pi = (PropertyInfo) getValue();
		if (pi == null) {
			// Returns null here, where PropertyDefinitionEditor returns the empty string for a
			// null value.
			return null;
		}
		PropertyDefinition def = pi.getDefinition();
		return def.isIndexed() ? pi.getOwner() + "#" + def.getId() + "[" + pi.getIndex() + "]" : pi.getOwner() + "#" + def.getId();
	}

	@Override
	public void setAsText(String pText) {
		if ((mDictionary == null) || (pText == null) || (pText.trim().length() <= 0)) {
			setValue(null);
		} else {
			String text = pText.trim();
			// Stays -1, equal to Property.NO_INDEX, when the text has no bracket suffix.
			int index = -1;
			if (text.endsWith("]")) {
				// Uses the last '[' so only the final bracket pair is read; 'host#disk.size[ 2 ]'
				// gives index 2 and leaves 'host#disk.size'.
				int idx = text.lastIndexOf('[');
				Assert.isTrue(idx > -1, "Invalid index format in PropertyInfo.");
				try {
					index = Integer.parseInt(text.substring(idx + 1, text.length() - 1).trim());
				} catch (NumberFormatException e) {
					throw new IllegalArgumentException("Invalid index in PropertyInfo.");
				}
				text = text.substring(0, idx);
			}
			// The first '#' is the split point, so 'a#b#c' gives owner 'a' and definition id
			// 'b#c'.
			int ownerIdx = text.indexOf('#');
			Assert.isTrue(ownerIdx > -1, "Missing owner in PropertyInfo.");
			String defName = text.substring(ownerIdx + 1).trim();
			String owner = text.substring(0, ownerIdx).trim();
			PropertyDefinition def = mDictionary.getPropertyDefinition(defName);
			if (def == null) {
				LOGGER.warn("The property definition '%s' is not known.", pText);
				setValue(null);
			} else {
				// The PropertyInfo constructor refuses a bracket index when the definition is not
				// indexed.
				setValue(new PropertyInfo(owner, def, index));
			}
		}
	}
}
