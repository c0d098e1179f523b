package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the component's properties keyed by full name, that is definition id plus index, and
 * reports changes three ways: a properties-changed event on the bus, registered per-id callbacks,
 * and java.beans change events.
 */
public class ComponentWithProperties
    implements EventReceiver, PropertySetHolder, PropertyChangeProvider, Component
{
    /**
     * A logger for local usage.
     */
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * The component's name.
     */
    private String mName;

    private EventBus mEventBus;

    private EventFactory mEventFactory;

    private ListablePropertyDefinitionDictionary mDictionary;

    /**
     * Callbacks are keyed by property id only, so one registration covers every index of an
     * indexed property.
     */
    private final Map<String, List<PropertyCallback>> mCallbacks;

    /**
     * Keys are built by getFullName, so the event bus, dictionary and factory must be set before
     * properties are set by name.
     */
    private final Map<String, Property<?>> mProperties;

    private final PropertyChangeSupport mPropertyChangeSupport;

    public ComponentWithProperties(final String pName)
    {
        Assert.notNull(pName, "The name may not be null.");
        mName = pName;
        mCallbacks = new HashMap<String, List<PropertyCallback>>();
        mProperties = new HashMap<String, Property<?>>();
        mPropertyChangeSupport = new PropertyChangeSupport(this);
    }

    @Override
    public String getName()
    {
        return mName;
    }

    public void setName(String pName)
    {
        mName = pName;
    }

    public EventBus getEventBus()
    {
        return mEventBus;
    }

    public ListablePropertyDefinitionDictionary getPropertyDefinitionDictionary()
    {
        return mDictionary;
    }

    public EventFactory getEventFactory()
    {
        return mEventFactory;
    }

    public void setEventBus(EventBus pEventBus)
    {
        Assert.notNull(pEventBus, "The event-bus may not be null.");
        mEventBus = pEventBus;
    }

    public void setPropertyDefinitionDictionary(ListablePropertyDefinitionDictionary pDictionary)
    {
        Assert.notNull(pDictionary, "The dictionary may not be null.");
        mDictionary = pDictionary;
    }

    public void setEventFactory(EventFactory pFactory)
    {
        Assert.notNull(pFactory, "The factory may not be null.");
        mEventFactory = pFactory;
    }

    /**
     * @see PropertyChangeProvider#addPropertyChangeListener(java.beans.PropertyChangeListener) 
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener)
    {
        mPropertyChangeSupport.addPropertyChangeListener(pListener);
    }

    /**
     * @see PropertyChangeProvider#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener)
    {
        mPropertyChangeSupport.removePropertyChangeListener(pListener);
    }

    public void clearProperties()
    {
        mProperties.clear();
    }

    /**
     * Method to add a single property to until now not yet existing properties. The property is
     * created on the base of the given definition and a given value.
     *
     * @param pDefinition
     *            The definition to create the property with.
     * @param pValue
     *            The value for the property.
     * @see PropertyDefinition#createProperty(Object)
     */
    public <T> void addProperty(final PropertyDefinition pDefinition, final T pValue)
    {
        Assert.notNull(pDefinition, "The definition may not be null.");
        // Replaces any existing property with the same full name without informing listeners.
        mProperties.put(getFullName(pDefinition), pDefinition.createProperty(pValue));
    }

    /**
     * Method to add a single property to until now not yet existing properties. The property is
     * created on the base of the given definition and a given value.
     * 
     * @param pDefinition
     *            The definition to create the property with.
     * @param pValue
     *            The value for the property.
     * @param pIndex
     *            The index of the property if it is an indexed property.
     * @see PropertyDefinition#createProperty(Object, int)
     */
    public <T> void addProperty(final PropertyDefinition pDefinition, final T pValue, final int pIndex)
    {
        Assert.notNull(pDefinition, "The definition may not be null.");
        mProperties.put(getFullName(pDefinition, pIndex), pDefinition.createProperty(pValue, pIndex));
    }

    /**
     * Method to add a single property to until now not yet existing properties. The property is
     * created on the base of the given definition's name and a given value.
     * 
     * @param pPropName
     *            The name of the definition to create the property with. The definition has to exist in
     *            the
     *            {@link com.syvetia.icomp.core.property.PropertyDefinitionDictionary table of property
     *            definitions}.
     * @param pValue
     *            The value for the property.
     * @see PropertyDefinition#createProperty(Object)
     */
    public <T> void addProperty(final String pPropName, final T pValue)
    {
        Assert.notNull(pPropName, "The name of the definition may not be null.");
        addProperty(mDictionary.getPropertyDefinition(pPropName), pValue);
    }

    /**
     * Method to add a single property to until now not yet existing properties. The property is
     * created on the base of the given definition's name and a given value.
     * 
     * @param pPropName
     *            The name of the definition to create the property with. The definition has to exist in
     *            the
     *            {@link com.syvetia.icomp.core.property.PropertyDefinitionDictionary table of property
     *            definitions}.
     * @param pValue
     *            The value for the property.
     * @param pIndex
     *            The index of the property if it is an indexed property.
     * @see PropertyDefinition#createProperty(Object, int)
     */
    public <T> void addProperty(final String pPropName, final T pValue, final int pIndex)
    {
        Assert.notNull(pPropName, "The name of the definition may not be null.");
        addProperty(mDictionary.getPropertyDefinition(pPropName), pValue, pIndex);
    }

    /**
     * Adds the given properties, replacing existing properties with the same name and index.
     *
     * @param pProperties
     *            The new properties.
     * @see ComponentWithProperties#addProperty(PropertyDefinition, Object, int)
     */
    public void setProperties(final Set<Property<?>> pProperties)
    {
        Assert.notNull(pProperties, "The properties may not be null.");

        for (Property<?> p : pProperties)
        {
            Assert.notNull(p, "No property may be null.");
            // Each property is re-created from its definition, value and index; no change events
            // are fired.
            addProperty(p.getPropertyDefinition(), p.getValue(), p.getIndex());
        }
    }

    /**
     * Get the components property value.
     * 
     * @param pPropName
     *            The property's name.
     * @return The property's value or null, if no property with the given name is found.
     */
    public Object getPropertyValue(final String pPropName)
    {
        return getPropertyValue(pPropName, -1);
    }

    /**
     * @see #getPropertyValue(String)
     */
    public Object getPropertyValue(final String pPropName, final int pIndex)
    {
        Assert.notNull(pPropName, "The name of the property may not be null.");
        // Without an index the lookup uses -1, so indexed properties are not found this way.
        Property<?> p = mProperties.get(getFullName(pPropName, pIndex));
        return p == null ? null : p.getValue();
    }

    /**
     * Set the given property to the given value. After setting the value to the property the components
     * listeners are informed.
     *
     * @param pPropName
     *            The name of the property.
     * @param pValue
     *            The value to set.
     */
    public <T> void setPropertyValue(String pPropName, T pValue)
    {
        setPropertyValue(pPropName, pValue, -1, true);
    }

    /**
     * @see #setPropertyValue(String, Object)
     */
    public <T> void setPropertyValue(String pPropName, T pValue, int pIndex)
    {
        setPropertyValue(pPropName, pValue, pIndex, true);
    }

    /**
     * Convenience method for setting a whole range of properties at once.
     *
     * @param pProperties
     *            The properties to set. Each property has its name and new value.
     * @see #setPropertyValue(String, Object)
     */
    public void setPropertiesValues(Set<Property<?>> pProperties)
    {
        Assert.notNull(pProperties, "The properties may not be null.");

        Set<Property<?>> modified = new HashSet<Property<?>>();

        for (Property<?> p : pProperties)
        {
            Assert.notNull(p, "No property may be null.");

            // Listeners are informed once, with all successfully changed properties; properties
            // that are missing or read-only are logged and skipped.
            if (setPropertyValue(p.getId(), p.getValue(), p.getIndex(), false))
            {
                modified.add(p);
            }
        }

        if (!modified.isEmpty())
        {
            onChange(modified);
        }
    }

    /**
     * Only properties that already exist and are writable are replaced; returns whether the value
     * was set. Callbacks and bean change events always fire on success, while the bus event
     * depends on pInformListeners.
     */
    private <T> boolean setPropertyValue(String pPropName, T pValue, int pIndex, boolean pInformListeners)
    {
        Assert.notNull(pPropName, "The name of the property may not be null.");
        Assert.notNull(pValue, "The value may not be null.");

        // The dictionary must be set, or this dereferences null.
        PropertyDefinition def = mDictionary.getPropertyDefinition(pPropName);
        String fullname = getFullName(def, pIndex);
        Property<?> prop = mProperties.get(fullname);

        if (prop == null)
        {
            LOGGER.error("The property %s does not exist.", pPropName);
            return false;
        }
        else if (!prop.isWritable())
        {
            LOGGER.error("The property %s is not writable.", pPropName);
            return false;
        }

        Object old = prop.getValue();
        Property<?> newprop = def.createProperty(pValue, pIndex);
        mProperties.put(fullname, newprop);

        if (pInformListeners)
        {
            Set<Property<?>> props = new HashSet<Property<?>>();
            props.add(newprop);
            onChange(props);
        }
        notify(newprop);
        // The bean event uses the old property's name, with its first letter lowered in
        // firePropertyChange, and the raw new value.
        firePropertyChange(prop.getName(), old, pValue, pIndex);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void receive(Event pEvent)
    {
        if (pEvent instanceof PublishPropertiesEvent)
        {
            PublishPropertiesEvent e = (PublishPropertiesEvent) pEvent;
            // Events addressed to other component names are ignored.
            if (e.getTarget().equals(getName()))
            {
                mEventBus.publish(getEventFactory().createPropertiesValueEvent(getName(), getProperties()));
            }
        }
        else if (pEvent instanceof SetPropertiesEvent)
        {
            SetPropertiesEvent e = (SetPropertiesEvent) pEvent;
            if (e.getTarget().equals(getName()))
            {
                setPropertiesValues(e.getProperties());
            }
        }
    }

    @Override
    public Set<Property<?>> getProperties()
    {
        // Returns a copy, so callers cannot change the stored map through it.
        return new HashSet<Property<?>>(mProperties.values());
    }

    /**
     * Sets the new value for the specified property. If the property is not found, then no value is set.
     * 
     * @param pPropName
     *            The name of the value to be set.
     * @param pValue
     *            The new value.
     * @see #updateProperties(java.util.Set)
     */
    protected <T> void updateProperty(String pPropName, T pValue)
    {
        updateProperty(pPropName, pValue, -1, true);
    }

    /**
     * For an indexed property.
     * 
     * @see #updateProperty(String, Object)
     */
    protected <T> void updateProperty(String pPropName, T pValue, int pIndex)
    {
        updateProperty(pPropName, pValue, pIndex, true);
    }

    /**
     * Updates a set of properties at once. First the properties are updated, this is the time when the
     * calls to the listeners are delayed.
     * 
     * @param pProperties
     *            The properties that will be updated.
     * @see #updateProperty(String, Object)
     */
    protected void updateProperties(Set<Property<?>> pProperties)
    {
        updateProperties(pProperties, true);
    }

    /**
     * Simmilar to {@link #updateProperties(Set)} but this mehtod gives the possibility to disabled the
     * invocation of the listeners. This could be useful in the case that if the caller wants to
     * explicitly fire the listeners manually, to assure some feature, like thread safe firing.
     * 
     * @param pProperties
     *            The properties to update.
     * @param pInformListeners
     *            <code>true</code> to fire the listeners, <code>false</code> otherwise.
     */
    protected void updateProperties(Set<Property<?>> pProperties, boolean pInformListeners)
    {
        Set<Property<?>> modified = new HashSet<Property<?>>();

        for (Property<?> p : pProperties)
        {
            if (updateProperty(p.getId(), p.getValue(), p.getIndex(), false))
            {
                modified.add(p);
            }
        }

        if (pInformListeners && !modified.isEmpty())
        {
            onChange(modified);
        }
    }

    /**
     * Like setPropertyValue but without the writability check, so subclasses can change read-only
     * properties.
     */
    protected <T> boolean updateProperty(String pPropName, T pValue, int pIndex, boolean pInformListeners)
    {
        Assert.notNull(pPropName, "The name of the property may not be null.");
        Assert.notNull(pValue, "The value may not be null.");

        PropertyDefinition def = mDictionary.getPropertyDefinition(pPropName);
        String fullname = getFullName(def, pIndex);
        Property<?> prop = mProperties.get(fullname);

        if (prop == null)
        {
            LOGGER.error("The property %s does not exist.", pPropName);
            return false;
        }

        Object old = prop.getValue();
        Property<?> newprop = def.createProperty(pValue, pIndex);
        mProperties.put(fullname, newprop);

        if (pInformListeners)
        {
            Set<Property<?>> props = new HashSet<Property<?>>();
            props.add(newprop);
            onChange(props);
        }
        notify(newprop);
        firePropertyChange(prop.getName(), old, pValue, pIndex);

        return true;
    }

    protected String getFullName(PropertyDefinition pDefinition)
    {
        Assert.notNull(pDefinition, "The definition may not be null.");
        return getFullName(pDefinition.getId(), -1);
    }

    protected String getFullName(PropertyDefinition pDefinition, int pIndex)
    {
        Assert.notNull(pDefinition, "The definition may not be null.");
        return getFullName(pDefinition.getId(), pIndex);
    }

    protected String getFullName(String pPropName)
    {
        Assert.notNull(pPropName, "The name of the property may not be null.");
        return getFullName(pPropName, -1);
    }

    protected String getFullName(String pPropName, int pIndex)
    {
        Assert.notNull(pPropName, "The name of the property may not be null.");
        // The index is appended directly to the id, e.g. "speed" with -1 gives "speed-1" and with
        // 2 gives "speed2". An id ending in digits can collide with another, e.g. "a1" at index 2
        // and "a" at index 12 both give "a12".
        return pPropName + pIndex;
    }

    protected boolean hasProperty(String pPropFullName)
    {
        return mProperties.containsKey(pPropFullName);
    }

    private void onChange(Set<Property<?>> pProperties)
    {
        mEventBus.publish(getEventFactory().createPropertiesChangedEvent(getName(), pProperties));
    }

    public void registerCallback(String pPropertyName, PropertyCallback pCallback)
    {
        Assert.notNull(pPropertyName, "The name of the property may not be null.");
        Assert.notNull(pCallback, "The call-back may not be null.");
        if (mCallbacks.containsKey(pPropertyName))
        {
            mCallbacks.get(pPropertyName).add(pCallback);
        }
        else
        {
            // The callback list is created on first registration; the same callback registered
            // twice is called twice.
            List<PropertyCallback> a = new ArrayList<PropertyCallback>();
            a.add(pCallback);
            mCallbacks.put(pPropertyName, a);
        }
    }

    private void notify(Property<?> pProperty)
    {
        Assert.notNull(pProperty, "The property may not be null.");
        List<PropertyCallback> list = mCallbacks.get(pProperty.getId());
        if (list != null)
        {
            for (PropertyCallback pc : list)
            {
                pc.onPropertyValueChange(this, pProperty);
            }
        }
    }

    /**
     * Fire changes to the property change support.
     * 
     * @param pPropertyName
     *            The name of the property (with capital letter).
     * @param pOldValue
     *            The old value.
     * @param pNewValue
     *            The new value.
     */
    protected void firePropertyChange(String pPropertyName, Object pOldValue, Object pNewValue, int pIndex)
    {
        Assert.notNull(pPropertyName, "The name of the property may not be null.");

        // Lowers only the first character, e.g. "Velocity" gives "velocity"; an empty name throws
        // StringIndexOutOfBoundsException.
        String propName = pPropertyName.substring(0, 1).toLowerCase() + pPropertyName.substring(1);

        // -1 is the marker for a non-indexed property; any other index fires an indexed change
        // event.
        if (pIndex != -1)
        {
            mPropertyChangeSupport.fireIndexedPropertyChange(propName, pIndex, pOldValue, pNewValue);
        }
        else
        {
            mPropertyChangeSupport.firePropertyChange(propName, pOldValue, pNewValue);
        }
    }

    protected PropertyChangeSupport getPropertyChangeSupport()
    {
        return mPropertyChangeSupport;
    }
}
