package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;

import java.util.Set;
import java.util.TreeSet;

/**
 * A simple event bus object to be used for publishing of property changes.
 * 
 */
public class SimpleNotifEventBus extends AbstractComponent {

    // ========================================================================
    // Methods

    /**
     * Publishes a property change, if a component interface and a property
     * definition dictionary are available.
     *
     * @param pOrigin
     *            The origin of the property change.
     * @param pDef
     *            The definition of the new property value.
     * @param pNewValue
     *            The new property value.
     * @param pIndex
     *            The index in case of an indexed property or {@code -1}.
     * @param <T>
     *            The type of the new property value.
     */
    protected <T> void publish(String pOrigin, PropertyDefinition pDef, T pNewValue, int pIndex) {
        // A null origin is rejected even when nothing would be published.
        if (pOrigin == null) {
            throw new IllegalArgumentException("Cannot publish " + pDef.getName() + " with a null origin.");
        }
        // Without a component interface or a definition dictionary, the change is dropped without
        // notice.
        if (getComponentInterface() != null && getPropertyDefinitionDictionary() != null) {
            Set<Property<?>> props = new TreeSet<Property<?>>();
            // -1 marks a non-indexed property. Any other value is passed on as the index.
            if (pIndex == -1) {
                props.add(pDef.createProperty(pNewValue));
            } else {
                props.add(pDef.createProperty(pNewValue, pIndex));
            }
            publish(getEventFactory().createPropertiesChangedEvent(pOrigin, props));
        }
    }
}
