package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Describes the interface of the component as a set of available methods,
 * incoming events (H-slots if any),
 * property change event initiation (P-slots if any),
 * getter and setter methods.<br/>
 * It also describes any other specific method that can be called when the notification
 * of a property change event is received.
 */
public class ComponentInterface {

    /** Used instead of null. */
    private static final PropertyChangeMethodInterface[] NO_CHANGE_METHODS = new PropertyChangeMethodInterface[0];

    /** Is the interface made up from a proxy or an implementation */
    private final boolean mProxy;
    /** The base class of the component */
    private final Class<?> mBaseClass;
    /** The class of the component */
    private final Class<?> mComponentClass;

    /** The operations(methods) of this component */
    private final Map<String, MethodInterface> mOperations;
    /** The operations that can be called by a proxy */
    private final Map<String, MethodInterface> mProxyOperations;
    /** The listeners (no return) of this component */
    private final Map<String, MethodInterface> mListeners;
    /** The accessors of this component identified by name */
    private final Map<String, PropertyInterface> mPropertyNames;
    /** The accessors of this component identified by property definition */
    private final Map<PropertyDefinition, PropertyInterface> mPropertyDefs;
    /** The property change methods identified by property name */
    private final Map<String, PropertyChangeMethodInterface[]> mChanges;

    /**
     * Ctor.
     *
     * @param pComponentClass the component class.
     * @param pMethods the operations this component provides.
     * @param pProxyOperations the operations that can be called by a proxy.
     * @param pListeners the listeners this component provides.
     * @param pPropertyNames the properties.
     * @param pPropertyDefs the properties defined according to a dictionary.
     * @param pChanges the property change methods by property name.
     */
    public ComponentInterface(final Class<?> pComponentClass, final Map<String, MethodInterface> pMethods,
                              final Map<String, MethodInterface> pProxyOperations, final Map<String, MethodInterface> pListeners,
                              final Map<String, PropertyInterface> pPropertyNames,
                              final Map<PropertyDefinition, PropertyInterface> pPropertyDefs,
                              final Map<String, PropertyChangeMethodInterface[]> pChanges) {

        // pProxyOperations is not checked, so a null map would fail only later in
        // getProxyOperation.
        Assert.notNull(pComponentClass, "The component class may not be null.");
        Assert.notNull(pMethods, "The methods may not be null.");
        Assert.notNull(pListeners, "The listener methods may not be null.");
        Assert.notNull(pPropertyNames, "The property names may not be null.");
        Assert.notNull(pPropertyDefs, "The property definitions may not be null.");
        Assert.notNull(pChanges, "The property change methods may not be null.");

        // The order matters: the first matching base class wins, and only proxy classes mark the
        // interface as a proxy.
        if (AbstractComponent.class.isAssignableFrom(pComponentClass)) {
            mBaseClass = AbstractComponent.class;
            mProxy = false;
        } else if (AbstractBean.class.isAssignableFrom(pComponentClass)) {
            mBaseClass = AbstractBean.class;
            mProxy = false;
        } else if (AbstractProxy.class.isAssignableFrom(pComponentClass)) {
            mBaseClass = AbstractProxy.class;
            mProxy = true;
        } else {
            // Only subclasses of the three supported bases can have an interface.
            throw new IllegalArgumentException("The component class is not valid.");
        }

        mComponentClass = pComponentClass;
        // The maps are kept by reference, not copied, so later changes made by the caller show
        // through.
        mOperations = pMethods;
        mProxyOperations = pProxyOperations;
        mListeners = pListeners;
        mPropertyNames = pPropertyNames;
        mPropertyDefs = pPropertyDefs;
        mChanges = pChanges;
    }

    /**
     * @return true if this interface was created for a proxy.
     */
    public boolean isProxy() {
        return mProxy;
    }

    /**
     *
     * @return the base class.
     */
    public Class<?> getBaseClass() {
        return mBaseClass;
    }

    /**
     *
     * @return the component class.
     */
    public Class<?> getComponentClass() {
        return mComponentClass;
    }

    ///////// Operations
    /**
     *
     * @return Array of supported operations
     */
    public MethodInterface[] getMethods() {
        return mOperations.values().toArray(new MethodInterface[mOperations.size()]);
    }

    /**
     * Return the operation by that name.
     * The operation must not be ambiguous.
     *
     * @param pName Name of configured operation
     * @return operation or null
     */
    public MethodInterface getOperation(final String pName) {
        Assert.notNull(pName, "The name may not be null.");
        return mOperations.get(pName);
    }

    /**
     * Return the operation by that name that can be used by a proxy.
     * An exact match is necessary.
     *
     * @param pName Name of configured operation
     * @return operation or null
     */
    public MethodInterface getProxyOperation(final String pName) {
        Assert.notNull(pName, "The name may not be null.");
        return mProxyOperations.get(pName);
    }

    /**
     * Return the method by that name and specific parameterization.
     *
     * @param pName Name of configured operation
     * @param pArguments The actual arguments used to call the method
     * @return operation or null
     */
    public MethodInterface getMethod(final String pName, final Object... pArguments) {
        Assert.notNull(pName, "The name may not be null.");
        // Overloads are keyed as name, "?" and the runtime argument types, so the same name with
        // different argument types resolves separately.
        return mOperations.get(pName + "?" + ComponentInterfaceMap.getParameterTypes(pArguments));
    }

    ///////// Listener handling
    /**
     *
     * @return Array of supported listeners. If defined, event methods without return (if any).
     */
    public MethodInterface[] getListenerMethods() {
        return mListeners.values().toArray(new MethodInterface[mListeners.size()]);
    }

    /**
     * Return the event by that name.
     * The method must not be ambiguous.
     *
     * @param pName Name of configured operation
     * @return operation event or null
     */
    public MethodInterface getEvent(final String pName) {
        Assert.notNull(pName, "The name may not be null.");
        return mListeners.get(pName);
    }

    /**
     * Return the listener method by that name and specific parameterization.
     *
     * @param pName Name of configured operation
     * @param pArguments The actual arguments used to fire the event
     * @return operation or null
     */
    public MethodInterface getListenerMethod(final String pName, final Object... pArguments) {
        Assert.notNull(pName, "The name may not be null.");
        // Uses the same keying as getMethod, so the listener's parameter types must match the
        // event arguments.
        return mListeners.get(pName + "?" + ComponentInterfaceMap.getParameterTypes(pArguments));
    }

    ///////// Properties
    /**
     * @return fetches the array of supported property accessors
     */
    public PropertyInterface[] getProperties() {
        return mPropertyNames.values().toArray(new PropertyInterface[mPropertyNames.size()]);
    }

    /**
     * Return the property accessor by a property name.
     * The property name must not be ambiguous.
     *
     * @param pPropertyName Name of configured property accessor
     * @return property accessor, null if not configured
     */
    public PropertyInterface getProperty(final String pPropertyName) {
        Assert.notNull(pPropertyName, "The name may not be null.");
        return mPropertyNames.get(pPropertyName);
    }

    /**
     * Return a property by a given {@link PropertyDefinition}. The property
     * {@link PropertyDefinition} is based on an entry in the dictionary.
     *
     * @param pDefinition
     *            The property definition to look up.
     * @return The desired {@link PropertyInterface} or null if none was found.
     */
    public PropertyInterface getProperty(final PropertyDefinition pDefinition) {
        Assert.notNull(pDefinition, "The definition may not be null.");
        return mPropertyDefs.get(pDefinition);
    }

    ////////////// Property change event methods (callback)

    /**
     * Return array of PropertyChangedEvent methods defined in the component interface.
     * The methods are returned in no particular order.
     *
     * @param pName The property
     * @return The property change event process methods for a given property name, empty if not defined in the class.
     */
    public PropertyChangeMethodInterface[] getPropertyChangeMethods(final String pName) {
        Assert.notNull(pName, "The name may not be null.");
        final PropertyChangeMethodInterface[] a = mChanges.get(pName);
        // The array is cloned so callers cannot change the shared table; a null or empty entry
        // yields the shared empty array.
        return (a == null || a.length == 0) ? NO_CHANGE_METHODS : a.clone();
    }

    /**
     * Return array of PropertyChangedEvent methods that are compatible with a given property.
     * The methods are returned in no particular order.
     *
     * @param pEvent the property change event to lookup any callbacks for.
     * @return The property change event process methods for a given property name, empty if not defined in the class.
     */
    public PropertyChangeMethodInterface[] getPropertyChangeMethods(final PropertyChangeEvent pEvent) {
        Assert.notNull(pEvent, "The event may not be null.");

        final PropertyChangeMethodInterface[] a = mChanges.get(pEvent.getPropertyName());
        if (a == null || a.length == 0) {
            return NO_CHANGE_METHODS;
        }

        final List<PropertyChangeMethodInterface> match = new ArrayList<>(a.length);
        for (final PropertyChangeMethodInterface i : a) {
            // Filters by compatibility with the event, which can leave an empty result even when
            // methods exist for the name.
            if (i.isCompatibleWith(pEvent)) {
                match.add(i);
            }
        }
        return match.toArray(new PropertyChangeMethodInterface[match.size()]);
    }

    /**
     * @param pName the name to search for.
     * @param pArguments the arguments that need to be matched.
     * @return the method or null if could not be found.
     */
    public Method findDeclaredMethod(String pName, Class<?>... pArguments) {
        // The search is bounded by the base class found in the constructor.
        return ComponentInterfaceMap.findDeclaredMethod(mBaseClass, mComponentClass, pName, pArguments);
    }

}
