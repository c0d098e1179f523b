package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * Base implementation for all proxies.<br/>
 * A proxy acts on behalf of a remote component: properties and listener events
 * received from the remote side are applied to this proxy and published as
 * property change events, while operations and property changes are sent
 * to the remote component under its component name.
 * <p/>
 * If no property definition dictionary is explicitly set, {@link #init()} looks up
 * the dictionary of this class and falls back to an empty dictionary.
 */
public abstract class AbstractProxy extends AbstractEventReceiver implements Proxy, InitializingBean {

    /** The name of this proxy on the bus */
    private String mComponentName;
    /** The property definition dictionary for this proxy */
    private ListablePropertyDefinitionDictionary mDictionary;
    /** The interface as extract from the dictionary */
    protected ComponentInterface mInterface;


    /**
     * Ctor.
     */
    protected AbstractProxy() {
        super();
    }

    /**
     * Call the publish but specify the name of this proxy on the bus.
     * Like in the base publish, you must call this method when
     * ready to receive events on this proxy.
     */
    public void proxyPublish() {

        // Publishing under the component name rather than the bean name lets events addressed to
        // the remote component reach this proxy; it must be called only once the name is set.
        publish(mComponentName);
    }

    /**
     * Call a proxy operation of the component that is being simulated by this proxy.
     * A {@link ProxyCallback} must be set beforehand; it receives the result.
     *
     * @param pOperation the name of the operation to invoke.
     *                   Since operations are defined in terms of component interface,
     *                   the types of the parameters of the operations are not really
     *                   defined.
     */
    protected void proxyCall(final String pOperation, final Object... pParameters) {

        // Only peek here, so the one-shot callback stays registered for the request that follows
        // and is consumed there, not by this check.
        Assert.isInstanceOf(Callbacks.peek(), ProxyCallback.class,
                "proxyCal requires that a ProxyCallback is set before hand.");
        // Proxy operations need an exact name match, so a missing entry fails fast before anything
        // is sent.
        final MethodInterface mi = mInterface.getProxyOperation(pOperation);
        if (mi == null) {
            throw new UnsupportedOperationException("The proxy operation " + pOperation
                    + " is not part of the proxy interface.");
        }

        final ProxyCallback cb = (ProxyCallback) Callbacks.peek();
        // The callback is filled in before the request is sent, so it knows how to convert the
        // reply when it arrives.
        cb.setLogger(getLogger());
        cb.setReturnInterface(mi.getReturn());
        proxyRequest(pOperation, pParameters);
    }

    /**
     * Call a component that is being simulated by this proxy.
     *
     * @param pOperation the name of the operation to invoke.
     *                   Since operations are defined in terms of component interfaces,
     *                   the types of the parameters of the operations are not really
     *                   defined.
     */
    protected void proxyRequest(final String pOperation, final Object... pParameters) {

        // Without an interface or a matching signature, the parameters are sent unconverted.
        final MethodInterface itf = (mInterface == null) ? null : mInterface.getMethod(pOperation, pParameters);
        request(mComponentName, pOperation, itf == null ? pParameters : ComponentInterfaceHelper.convertFrom(itf.getArguments(), pParameters));
    }

    /**
     * Set a property the has matching definition.
     *
     * @param pPropertyName name of the property.
     * @param pValue the value to set
     */
    protected void proxySet(final String pPropertyName, final Object pValue) {

        // An index of -1 marks a non-indexed property.
        proxySet(pPropertyName, pValue, -1);
    }

    /**
     * Set a property the has matching definition.
     *
     * @param pPropertyName the name of the property.
     * @param pValue the value to set.
     * @param pIndex index on an indexed property.
     */
    protected void proxySet(final String pPropertyName, final Object pValue, final int pIndex) {

        // Before init() has run there is no interface, so the value is dropped with a warning
        // rather than sent.
        if (mInterface == null) {
            getLogger().warn("The proxy %s has not yet been initialized to send property %s.", getName(),
                    pPropertyName);
            return;
        }
        final PropertyInterface pi = mInterface.getProperty(pPropertyName);
        // An unknown property name fails here instead of sending a property with no definition.
        Assert.notNull(pi, "The property does not exist.");
        set(mComponentName, ComponentInterfaceHelper.createProperty(pi, pValue, pIndex));
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object)}
     */
    protected void proxySet(final String pPropertyName, final boolean pValue) {
        proxySet(pPropertyName, Boolean.valueOf(pValue));
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object, int)}
     */
    protected void proxySet(final String pPropertyName, final boolean pValue, final int pIndex) {
        proxySet(pPropertyName, Boolean.valueOf(pValue), pIndex);
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object)}
     */
    protected void proxySet(final String pPropertyName, final int pValue) {
        proxySet(pPropertyName, Integer.valueOf(pValue));
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object, int)}
     */
    protected void proxySet(final String pPropertyName, final int pValue, final int pIndex) {
        proxySet(pPropertyName, Integer.valueOf(pValue), pIndex);
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object)}
     */
    protected void proxySet(final String pPropertyName, final long pValue) {
        proxySet(pPropertyName, Long.valueOf(pValue));
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object, int)}
     */
    protected void proxySet(final String pPropertyName, final long pValue, final int pIndex) {
        proxySet(pPropertyName, Long.valueOf(pValue), pIndex);
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object)}
     */
    protected void proxySet(final String pPropertyName, final double pValue) {
        proxySet(pPropertyName, Double.valueOf(pValue));
    }

    /**
     * <em>See</em> {@link #proxySet(String, Object, int)}
     */
    protected void proxySet(final String pPropertyName, final double pValue, final int pIndex) {
        proxySet(pPropertyName, Double.valueOf(pValue), pIndex);
    }

    /**
     * Send a property that needs to use the entire property definition
     * associated with it to send the property events.
     * For fixed values is is also possible to use the {@link #proxySet(String, Object)}
     * method.
     *
     * @param pProperty the property that needs sending
     */
    protected void proxySet(final Property<?> pProperty) {

        set(mComponentName, pProperty);
    }

    /**
     * Set a number of properties.
     *
     * @param pSet set of properties to set.
     */
    protected void proxySet(final Set<Property<?>> pSet) {

        set(mComponentName, pSet);
    }

    /**
     * Override this method to be notified of all property events received
     * by this proxy.
     *
     * @param pName the name of the sender.
     * @param pSet the set of properties received.
     */
    @Override
    protected void processValues(final String pName, final Set<Property<?>> pSet) {

        // Each received property is handled on its own, so one that is unknown or fails does not
        // stop the others.
        for (final Property<?> p : pSet) {
            processValue(pName, p);
        }
    }

    /**
     * Override this method to be notified when a property event to be processed by this
     * proxy is received.
     *
     * @param pName the name of the sender.
     * @param pProperty the property received.
     */
    protected void processValue(final String pName, final Property<?> pProperty) {

        // Values received before init() are dropped with a warning and are not queued.
        if (mInterface == null) {
            getLogger()
                    .warn("The proxy %s has not yet been initialized to receive property %s.", getName(), pProperty.getId());
            return;
        }
        final PropertyDefinition def = pProperty.getPropertyDefinition();
        final PropertyInterface pi = mInterface.getProperty(def);
        // Properties with no matching definition in this proxy's interface are ignored silently.
        if (pi != null) {
            try {
                Object oldValue = null;
                // Without a setter method, this proxy fires the change event itself, so it needs
                // the old value to compare against and to report.
                if (pi.getSetter() == null) {
                    oldValue = ComponentInterfaceHelper.getComponentProperty(this, pi, pProperty.getIndex());
                    if (oldValue != null) {
                        final Object val = ComponentInterfaceHelper.convertFrom(pi.getGetterValueInterface(), oldValue);
                        // An unchanged value returns early, so no property change event fires for
                        // a repeated value.
                        if (Objects.equals(val, pProperty.getValue())) {
                            return;
                        }
                    }
                }

                ComponentInterfaceHelper.setComponentProperty(this, pi, pProperty.getValue(), pProperty.getIndex(),
                        true);
                // Only the setter-less path fires here; when a setter exists, the setter is left
                // to publish the change.
                if (pi.getSetter() == null) {
                    final Object newValue = ComponentInterfaceHelper.getComponentProperty(this, pi, pProperty.getIndex());
                    // Indexed definitions carry the index in the event so listeners can tell which
                    // element changed.
                    if (def.isIndexed()) {
                        firePropertyChange(pi.getName(), oldValue, newValue, pProperty.getIndex());
                    } else {
                        firePropertyChange(pi.getName(), oldValue, newValue);
                    }
                }
            } catch (final InvocationTargetException e) {
                // The cause is passed on instead of the reflection wrapper, so the handler sees
                // the real failure.
                getExceptionHandler().handle(this, "The proxy %s could not change the property %s.", e.getCause(),
                        getName(), pi.getName());
            }
        }
    }

    /**
     * Override this method to be notified when a listener to be processed by this
     * proxy is received.
     *
     * @param pName the name of the sender.
     * @param pEvent the event received.
     */
    @Override
    protected void processListener(final String pName, final String pEvent, final Object... pParameters) {

        // This dereferences mInterface with no null check, unlike processValue, so listener events
        // must arrive only after init().
        final MethodInterface mi = mInterface.getListenerMethod(pEvent, pParameters);
        if (mi != null) {
            try {
                ComponentInterfaceHelper.callComponentMethod(this, mi, pParameters);
            } catch (final InvocationTargetException e) {
                getExceptionHandler().handle(this, "Listener '%s' of proxy %s failed.", e.getCause(), pEvent,
                        getName());
            }
        }
    }

    /**
     * After the proxy has started the publish will be called.
     */
    @Override
    protected void containerStarted() {

        // Starting before the name and interface are set would publish under a null name.
        Assert.state(isInitialized(), "The proxy is not yet initialized.");
        super.containerStarted();
        // Publishing comes after the base start, so the proxy is subscribed only once the
        // container is running.
        proxyInitialized();

    }

    /**
     * Check that the proxy has a name and an interface.
     */
    @Override
    public boolean isInitialized() {

        return super.isInitialized() && (mComponentName != null) && (mInterface != null);
    }

    /**
     * Proxies are initialized to publish as given name.
     */
    protected void proxyInitialized() {

        proxyPublish();
    }

    @Override
    public String getComponentName() {
        return mComponentName;
    }

    @Required
    public void setComponentName(final String pName) {
        Assert.notNull(pName, "The name of the component may not be null.");
        mComponentName = pName;
    }

    public ListablePropertyDefinitionDictionary getPropertyDefinitionDictionary() {
        return mDictionary;
    }

    public void setPropertyDefinitionDictionary(final ListablePropertyDefinitionDictionary pDictionary) {
        Assert.notNull(pDictionary, "The dictionary may not be null.");
        mDictionary = pDictionary;
        // The interface is rebuilt whenever the dictionary changes, so the two always match.
        mInterface = ComponentInterfaceMap.interfaceOf(AbstractProxy.class, getClass(), pDictionary);
    }

    /**
     * If a dictionary has not been set it looks up the dictionary of this class
     * and uses that dictionary instead, or an empty dictionary if none is found.
     */
    public void init() {

        // An explicitly set dictionary wins; this fallback runs only when none was injected.
        if (mDictionary == null) {
            mDictionary = ComponentInterfaceMap.dictionaryOf(AbstractProxy.class, getClass());
            if (mDictionary == null) {
                mDictionary = new SimplePropertyDefinitionDictionary();
            }
            mInterface = ComponentInterfaceMap.interfaceOf(AbstractProxy.class, getClass(), mDictionary);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {

        // Spring calls this after injection, so a dictionary set through configuration is never
        // replaced.
        init();
    }

    /**
     * Gets the component interface.
     *
     * @return the component interface
     */
    protected ComponentInterface getComponentInterface() {

        return mInterface;
    }
}
