package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.smi.SmiTag;

/**
 * A tag builder needs an aliasing mechanism to look up different textual aliases of component names, properties name,
 * etc. When no alias is there, the specified original name should be returned. No alias is always allowed as it is
 * handled as original name.
 */
public interface SmiTagBuilder
{
	/**
	 * Builds tag for given properties event.
	 *
	 * @param event Event
	 *
	 * @return SMI tag for given event
	 */
	SmiTag getTag(SmiPropertiesEvent event);

	/**
	 * Builds tag for given event and additional child property name.
	 *
	 * @param event Event
	 * @param child Additional name for child property
	 *
	 * @return SMI tag for given event
	 */
	SmiTag getTag(PropertiesEvent event,String child);

	/**
	 * Builds a tag for a given name of a property. The name <em>must</em> fulfill the following schema:
	 *
	 * <code>
	 * component-name[.component-number].[component-specific-section.cs-section-identifier.]property-name[.property-subname]
	 * </code>
	 *
	 * @param name Name to build the tag for
	 *
	 * @return SMI tag for given name
	 */
	SmiTag getTag(String name);

    /**
     * Build a tag for a given component name and property name, which is used when subscribe or publish explicit events.
     *
     * @param componentName The given component name
     * @param propertyName The given property name
     *
     * @return SMI tag for given component name and property name
     */
	SmiTag getTagForExplicitProperty(String componentName, String propertyName);

	/**
	 * @return Name of the process this builder was initialised for
	 */
	String getProcessName();

	/**
	 * Returns the name or alias of the component for the given original component name.
	 *
	 * @param component Name of component
	 * @return Name of component or its alias
	 */
	String getComponentOrAlias(String component);

	/**
	 * Returns the name or alias of the property for the given original property name.
	 *
	 * @param propertyName Name of property
	 *
	 * @return Name of property or its alias
	 */
	String getPropertyNameOrAlias(String propertyName);

    /**
     * Returns the alias of the configuration property for the given key.
     *
     * @param key Key of the configuration property
     *
     * @return alias of configuration property
     */
	String getConfigOrAlias(String key);

    /**
     * Translates property with name specified in common configuration to a property with name used on target system.
     *
     * @param propertyName Property to translate
     *
     * @return alias of the configured property
     */
	Property<?> translateProperty(Property<?> propertyName);
}
