/*
 * Mirrors the properties of another component, named by the component name, over the event bus.
 * Writes are not applied locally: setPropertyValue wraps a value in one property, and
 * setPropertiesValues publishes the writable ones in a set-properties event addressed to that
 * component. Changes come back through receive, which copies the properties from that component's
 * change or value events into this proxy, adding unknown ones and updating known ones. sync asks
 * the component to publish its properties.
 */
package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.HashSet;
import java.util.Set;

/**
 * Status proxy.
 * 
 * @see ComponentWithProperties
 */
public class ComponentWithPropertiesProxy extends ComponentWithProperties
        implements Proxy {

    /**
     * The logger.
     */
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * The component name.
     */
    private String mComponentName;

    /**
     * Creates a new component proxy with the given name and component name.
     * This proxy is not registered to any listeners.
     * 
     * @param pProxyName
     *            The proxy name.
     * @param pComponentName
     *            The component name.
     */
    public ComponentWithPropertiesProxy(String pProxyName,
            String pComponentName) {
        super(pProxyName);
        setComponentName(pComponentName);
    }

    /**
     * [Spring configuration] Sets the component name of this proxy.
     * 
     * @param pComponentName
     *            the component name.
     */
    public void setComponentName(String pComponentName) {
        Assert.notNull(pComponentName, "The name may not be null.");
        mComponentName = pComponentName;
    }

    @Override
    public String getComponentName() {
        return mComponentName;
    }

    /**
     * Asks the component to publish its properties.
     */
    public void sync() {
        getEventBus().publish(
                getEventFactory().createPublishPropertiesEvent(getName(),
                        getComponentName()));
    }

    @Override
    public <T> void setPropertyValue(String pPropName, T pValue) {
        // Index -1 is the same marker EventPublisher tests for to create a property without an
        // index.
        setPropertyValue(pPropName, pValue, -1);
    }

    @Override
    public <T> void setPropertyValue(String pPropName, T pValue, int pIndex) {
        PropertyDefinition def = getPropertyDefinitionDictionary()
                .getPropertyDefinition(pPropName);
        Set<Property<?>> props = new HashSet<Property<?>>();
        props.add(def.createProperty(pValue, pIndex));
        // The single property goes through the same writability filter as a batch, so a read-only
        // definition only logs an error and publishes nothing.
        setPropertiesValues(props);
    }

    @Override
    public void setPropertiesValues(Set<Property<?>> pProperties) {
        Set<Property<?>> writable = new HashSet<Property<?>>();
        for (Property<?> p : pProperties) {
            if (p.isWritable()) {
                writable.add(p);
            } else {
                LOGGER.error("The property %s is not writable.", p.getId());
            }
        }
        // Nothing is published when every property was filtered out, or when the input set is
        // empty.
        if (!writable.isEmpty()) {
            Event e = getEventFactory().createSetPropertiesEvent(getName(),
                    getComponentName(), writable);
            getEventBus().publish(e);
        }
    }

    @Override
    public void receive(Event pEvent) {
        // Only property-carrying events from the mirrored component are taken here; other events,
        // including these types from other origins, go to the superclass.
        if (pEvent.getOrigin().equals(getComponentName())
                && (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent)) {
            PropertySetHolder evt = (PropertySetHolder) pEvent;
            createAndUpdateProperties(evt.getProperties());
        } else {
            super.receive(pEvent);
        }
    }

    /**
     * New properties are added and announced one by one, while those already present are collected
     * and updated together in a single call.
     */
    private void createAndUpdateProperties(Set<Property<?>> pProps) {
        Assert.notNull(pProps, "The properties may not be null.");
        Set<Property<?>> existing = new HashSet<Property<?>>();
        for (Property<?> p : pProps) {
            // Presence is checked by the full name built from id and index, so each index of an
            // indexed property is added on its own.
            if (!hasProperty(getFullName(p.getId(), p.getIndex()))) {
                addProperty(p.getId(), p.getValue(), p.getIndex());
                // The old value is null because the property did not exist before this event.
                firePropertyChange(p.getName(), null, p.getValue(), p
                        .getIndex());
            } else {
                existing.add(p);
            }
        }
        if (!existing.isEmpty()) {
            updateProperties(existing, false);
        }
    }

}
