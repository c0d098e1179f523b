package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;

/**
 * Base class for <em>Bean</em> elements of a container that dispatch property changes
 * to their property change methods.
 * <p/>
 * This class does not depend on Spring.
 * 
 */
public class AbstractBean extends AbstractContainerElement {
    private ComponentInterface mInterface;

    /**
     * Creates a new instance with the component interface of the class of this instance.
     */
    protected AbstractBean() {
        // The interface is built once, at construction, from the runtime subclass; it is not
        // rebuilt for each property change.
        mInterface = ComponentInterfaceMap.interfaceOf(AbstractBean.class, getClass(), true);
    }
    
    @Override
    protected void publishLockedProperties() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void containerStarted() {
        // isInitialized() always returns true here, so this assertion only matters when a subclass
        // overrides it.
        Assert.state(isInitialized(), "The component is not yet initialized.");
        beanInitialized();
    }
    
    /**
     * Template method that is called when the associated container has been started.
     */
    protected void beanInitialized() {
    }
    
    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        // Handles container state first, then passes the event to the property-change methods
        // declared by the subclass.
        super.propertyChange(pEvt);

        PropertyChangeMethodInterface[] list = mInterface.getPropertyChangeMethods(pEvt);
        for (PropertyChangeMethodInterface m : list) {
            try {
                ComponentInterfaceHelper.callPropertyChangeMethod(this, m, pEvt);
            } catch (InvocationTargetException e) {
                // An exception from one method is reported and the loop goes on with the remaining
                // methods.
                getExceptionHandler().handle(this, "A property change method threw an exception.", e.getCause());
            }
        }
    }
    
    public Callback getCallback() {
        return Callbacks.get();
    }
    
    /**
     * Returns the component interface object of this instance.
     * @return the component interface object of this instance.
     */
    protected ComponentInterface getComponentInterface() {
        return mInterface;
    }
}
