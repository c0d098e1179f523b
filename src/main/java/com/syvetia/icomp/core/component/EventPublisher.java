package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;

import java.util.Set;
import java.util.TreeSet;

/**
 * An event publisher. This class publishes events to the event bus.
 */
public class EventPublisher extends AbstractComponent {

    /**
     * Creates a new publisher.
     */
    public EventPublisher() {
        super();
    }

    /**
     * Publishes the event.
     * 
     * @param <T>
     *            The value type.
     * 
     * @param pOrigin
     *            The event origin.
     * @param pDef
     *            The property definition.
     * @param pNewValue
     *            The value.
     * @param pIndex
     *            The index.
     * @throws IllegalArgumentException
     *             if the origin is null.
     */
    protected <T> void publish(String pOrigin, PropertyDefinition pDef,
            T pNewValue, int pIndex) {
        // Checked before anything else, so a null origin throws even when nothing would be
        // published. The message reads pDef, so pDef must not be null here.
        if (pOrigin == null) {
            throw new IllegalArgumentException("Cannot publish "
                    + pDef.getName() + " with a null origin.");
        }
        // Without a component interface or a dictionary, the call does nothing.
        if (getComponentInterface() != null
                && getPropertyDefinitionDictionary() != null) {
            // A TreeSet needs Property instances to be comparable even for a single element.
            Set<Property<?>> props = new TreeSet<Property<?>>();
            // Only exactly -1 selects the non-indexed factory. Every other value, including other
            // negatives, is passed on as an index.
            if (pIndex == -1) {
                props.add(pDef.createProperty(pNewValue));
            } else {
                props.add(pDef.createProperty(pNewValue, pIndex));
            }
            publish(getEventFactory().createPropertiesChangedEvent(pOrigin,
                    props));
        }
    }

}
