/*
 * Dictionary that, besides lookup by id, exposes its definitions as a set of strings.
 */
package com.syvetia.icomp.core.property;

import java.util.Set;

public interface ListablePropertyDefinitionDictionary extends PropertyDefinitionDictionary {

	Set<String> getPropertyDefinitions();
}
