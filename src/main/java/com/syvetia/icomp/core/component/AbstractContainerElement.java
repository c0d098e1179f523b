package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Base implementation of an element belonging to a {@link Container}.
 * <p>
 * This class does not depend on Spring.
 * 
 */
public abstract class AbstractContainerElement extends AbstractPropertyChangeProvider implements PropertyChangeListener {
    /**
     * The container.
     */
    private Container mContainer;

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        // Only state changes from the container this element belongs to trigger the lifecycle
        // hooks.
        if (pEvt.getSource() == mContainer && "state".equals(pEvt.getPropertyName())) {
            if (pEvt.getNewValue() == Container.State.STARTED) {
                containerStarted();
            }
            if (pEvt.getNewValue() == Container.State.STOPPING) {
                containerStopping();
            }
        }
    }
    
    protected void addListenerIfNotNull(PropertyChangeProvider pProvider) {
        if (pProvider != null) {
            pProvider.addPropertyChangeListener(this);
        }
    }
    
    protected void removeListenerIfNotNull(PropertyChangeProvider pProvider) {
        if (pProvider != null) {
            pProvider.removePropertyChangeListener(this);
        }
    }
    
    /**
     * Gets the {@link Container} of this instance.
     * @return the {@link Container} of this instance.
     */
    public Container getContainer() {
        return mContainer;
    }

    /**
     * Sets the container.  This method may only be called once.
     * @param pContainer the container to set
     */
    public void setContainer(final Container pContainer) {
        // The container can be set only once, because this element registers as its listener right
        // below.
        Assert.state(mContainer == null, "The container may not have been set.");
        mContainer = pContainer;
        addListenerIfNotNull(mContainer);
    }
    
    /**
     * Checks whether this is initialized and ready to be used.
     * @return true if this initialized and ready to be used.
     */
    public abstract boolean isInitialized();
    
    /**
     * Template method that is called when the associated container has been started.
     */
    protected abstract void containerStarted();
    
    /**
     * Template method that is called when the associated container is about to enter the stopping state.
     */
    protected void containerStopping() {
    }
}
