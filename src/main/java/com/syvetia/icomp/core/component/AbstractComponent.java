/*
 * Base component that maps incoming events onto its own members through a reflective component
 * interface built from a property definition dictionary. Set events write properties, requests
 * invoke methods and publish one response, and publishing reads every property and sends the
 * values. When given a set of component names to wait for, it gathers their acquisition-over
 * events per time slice, runs processAcquisition once all have reported, then announces its own
 * acquisition-over. init (run by afterPropertiesSet) or setPropertyDefinitionDictionary must run
 * before the interface is used; until then isInitialized is false and property changes are not
 * published.
 */
package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.event.AcquisitionOverEvent;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.InitializingBean;

/**
 * Base implementation of the {@link Component} interface.
 */
public abstract class AbstractComponent extends AbstractEventReceiver
        implements Component, InitializingBean {
    private ListablePropertyDefinitionDictionary mDictionary;
    private ComponentInterface mInterface;
    /**
     * Names whose acquisition-over events must all arrive before processAcquisition runs; null or
     * empty disables the waiting logic.
     */
    private Set<String> mWaitForAcquisitions;
    /**
     * Names still missing for the current slice; refilled from the wait set whenever a new slice
     * starts.
     */
    private Set<String> mRemainingAcquisitions;
    /**
     * Slice being collected, null between slices.
     */
    private TimeEvent mCurrentTimeSlice;
    /**
     * Non-null only while processRequest runs, so getCallback hands the request's callback to the
     * invoked method.
     */
    private Callback mCurrentCallback;    

    protected AbstractComponent() {
    }
    
    @Override
    protected void processEvent(final Event pReceived) {
        if (pReceived instanceof AcquisitionOverEvent) {
            AcquisitionOverEvent e = (AcquisitionOverEvent)pReceived;
            processAcquisitionOver(e.getTimeEvent(), e.getOrigin());
        } else if (pReceived instanceof TimeEvent) {
            processTime((TimeEvent)pReceived);
        } else {
            super.processEvent(pReceived);
        }
    }

    protected void processTime(final TimeEvent pTimeSlice) {
    }
    
    /**
     * Example: wait set {A, B}. A reports slice t1, so t1 becomes current and remaining drops to
     * {B}. B then reports t1, remaining becomes empty, and processAcquisition(t1) runs. A repeated
     * report or an unknown origin removes nothing.
     */
    protected void processAcquisitionOver(TimeEvent pTimeSlice, String pOrigin) {
        if (mWaitForAcquisitions == null || mWaitForAcquisitions.isEmpty()) {
            return;
        }

        if (!pTimeSlice.equals(mCurrentTimeSlice)) {
            final Date time = pTimeSlice.getTimeStamp();
            // A newer or equal slice replaces the pending one and resets the remaining set; an
            // older one is dropped and does not count against the current slice.
            if (mCurrentTimeSlice == null || time.compareTo(mCurrentTimeSlice.getTimeStamp()) >= 0) {
                mCurrentTimeSlice = pTimeSlice;
                mRemainingAcquisitions.addAll(mWaitForAcquisitions);
            } else {
                getLogger().debug("'%s' skipping received time-slice because it is busy with a more recent one.", getName());
                return;
            }
        }
        mRemainingAcquisitions.remove(pOrigin);
        if (mRemainingAcquisitions.isEmpty()) {
            // Processing runs before the acquisition-over event is published, so components
            // waiting on this one are told only after its work is done.
            processAcquisition(mCurrentTimeSlice);
            publish(getEventFactory().createAcquisitionOverEvent(getName(), mCurrentTimeSlice));
            // Cleared so the next event, whatever its slice, starts a fresh collection.
            mCurrentTimeSlice = null;
        }
    }
    
    protected void processAcquisition(TimeEvent pTimeSlice) {
    }

    /**
     * Calls the getters of each property and sends the values.
     */
    @Override
    protected void processPublish() {
        // A TreeSet keeps the published properties sorted by Property's natural ordering.
        Set<Property<?>> set = new TreeSet<Property<?>>();
        for (PropertyInterface pi : mInterface.getProperties()) {
            try {
                Object result = ComponentInterfaceHelper.getComponentProperty(this, pi);
                // Indexed properties expand to one entry per element, e.g. an array of length 3
                // gives entries with indexes 0, 1 and 2.
                if (pi.getDefinition().isIndexed()) {
                    Assert.notNull(result, "The property %s should by a valid array but it is null.", pi.getName());
                    Assert.isTrue(result.getClass().isArray(), "The property %s should be a valid array.", pi.getName());
                    int len = Array.getLength(result);
                    for (int i = 0; i < len; i++) {
                        set.add(ComponentInterfaceHelper.createProperty(pi, Array.get(result, i), i));
                    }
                } else {
                    set.add(ComponentInterfaceHelper.createProperty(pi, result));
                }
            } catch (InvocationTargetException e) {
                getExceptionHandler().handle(this, "Publishing of properties of component %s failed.",
                        e, getName());
            }
        }
        sendValues(set);
    }
    
    /**
     * Will publish the property that has changed.
     * The property must be a property in the component interface.
     * @param pPropertyName the name of the property that should be published
     * @param pNewValue the new value of the property
     * @param pIndex the index of the array
     */
    protected <T> void changeProperty(String pPropertyName, T pNewValue, int pIndex) {
        // Before init the interface is null, and names outside the interface are ignored, so such
        // changes are dropped without error.
        if (mInterface != null) {
            PropertyInterface pi = mInterface.getProperty(pPropertyName);
            if (pi != null) {
                change(ComponentInterfaceHelper.createProperty(pi, pNewValue, pIndex));
            }
        }
    }
    
    @Override
    protected <T> void firePropertyChange(String pPropertyName, T pOldValue, T pNewValue) {
        // Equal values, including two nulls, fire nothing; index -1 marks a non-indexed property.
        if (!Objects.equals(pNewValue, pOldValue)) {
            super.firePropertyChange(pPropertyName, pOldValue, pNewValue);
            changeProperty(pPropertyName, pNewValue, -1);
        }
    }
    
    @Override
    protected <T> void firePropertyChange(String pPropertyName, T pOldValue, T pNewValue, int pIndex) {
        if (!Objects.equals(pNewValue, pOldValue)) {
            super.firePropertyChange(pPropertyName, pOldValue, pNewValue, pIndex);
            changeProperty(pPropertyName, pNewValue, pIndex);
        }
    }

    @Override
    protected void processSet(final Set<Property<?>> pSet) {
        for (Property<?> p : pSet) {
            processSet(p);
        }
    }

    protected void processSet(final Property<?> pProperty) {
        // In the pProperty there is the real value to set
        PropertyDefinition def = pProperty.getPropertyDefinition();
        // Properties whose definition is not in the interface are ignored.
        PropertyInterface pi = mInterface.getProperty(def);
        if (pi != null) {
            try {
                ComponentInterfaceHelper.setComponentProperty(this, pi, pProperty.getValue(), pProperty.getIndex());
            } catch (InvocationTargetException e) {
                getExceptionHandler().handle(this, "The component %s could not set the property %s.",
                        e, getName(), pi.getName());
            }
        }
    }
    
    public Callback getCallback() {
        // Outside a request this falls back to Callbacks.get(); either way results pass through
        // convertFrom first.
        return new CallbackWrapper(mCurrentCallback != null ? mCurrentCallback : Callbacks.get());
    }
    
    @Override
    protected void processRequest(String pName, String pOperation, Object... pParameters) {
        // Assumes the event being handled is a RequestEvent; any other type fails the cast.
        CallbackImpl cb = new CallbackImpl(this, (RequestEvent)getHandledEvent());
        // Cleared in the finally block, so the callback is only reachable while the method runs.
        mCurrentCallback = cb;
        MethodInterface mi = mInterface.getMethod(pOperation, pParameters);
        try {
            if (mi == null) {
                cb.callFailed(String.format("Unknown method call %s.", pName));
            } else {
                ComponentInterfaceHelper.callComponentMethod(this, mi, pParameters);
            }
        } catch (InvocationTargetException e) {
            getExceptionHandler().handle(this, "Call '%s' of component %s failed.", e, pOperation, getName());
            // A thrown exception becomes a failed response carrying the exception's text.
            cb.callFailed(e.getTargetException().toString());
        } finally {
            mCurrentCallback = null;
        }
        // Methods that never call back get an automatic success, so exactly one response is
        // published per request. If a method calls back several times, the last response is kept.
        if (cb.getResponse() == null) {
            getLogger().info("Component %s does not handle call-backs for method '%s'.", getName(), pOperation);
            cb.callSucceeded();
        }
        publish(cb.getResponse());
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        super.propertyChange(pEvt);

        PropertyChangeMethodInterface[] list = mInterface.getPropertyChangeMethods(pEvt);
        for (PropertyChangeMethodInterface m : list) {
            try {
                ComponentInterfaceHelper.callPropertyChangeMethod(this, m, pEvt);
            } catch (InvocationTargetException e) {
                getExceptionHandler().handle(this, "A property change method of component %s threw an exception.",
                        e, getName());
            }
        }
    }
    
    @Override
    public boolean isInitialized() {
        return super.isInitialized() && mInterface != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void containerStarted() {
        Assert.state(isInitialized(), "The component is not yet initialized.");
        // The superclass runs before componentInitialized, so the full property publish happens
        // after it has reacted to the start.
        super.containerStarted();
        componentInitialized();
    }
    
    /**
     * Template method that is called when the associated container has been started.
     */
    protected void componentInitialized() {
        // By default every property value is sent once the container has started.
        processPublish();
    }
    
    public ListablePropertyDefinitionDictionary getPropertyDefinitionDictionary() {
        return mDictionary;
    }

    public void setPropertyDefinitionDictionary(final ListablePropertyDefinitionDictionary pDictionary) {
        Assert.notNull(pDictionary, "The dictionary may not be null.");
        mDictionary = pDictionary;
        // An explicitly set dictionary makes init skip its own lookup.
        mInterface = ComponentInterfaceMap.interfaceOf(AbstractComponent.class, getClass(), pDictionary);
    }

    /**
     * Sets up the dictionary and the component interface if no dictionary has been set.
     */
    public void init() {
        // Falls back to the class's own dictionary, then to an empty one, so the interface is
        // always built here when no dictionary was set.
        if (mDictionary == null) {
            mDictionary = ComponentInterfaceMap.dictionaryOf(AbstractComponent.class, getClass());
            if (mDictionary == null) {
                mDictionary = new SimplePropertyDefinitionDictionary();
            }
            mInterface = ComponentInterfaceMap.interfaceOf(AbstractComponent.class, getClass(), mDictionary);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        init();
    }

    public void setWaitForAcquisitions(final Set<String> pComponents) {
        // Reconfiguring drops any slice in progress. The remaining set is a separate copy, so
        // removals never alter the configured names.
        mCurrentTimeSlice = null;
        mWaitForAcquisitions = pComponents;
        mRemainingAcquisitions = (mWaitForAcquisitions == null ? null : new HashSet<String>(mWaitForAcquisitions));
    }
    
    /**
     * Returns the component interface object of this instance.
     * @return the component interface object of this instance.
     */
    protected ComponentInterface getComponentInterface() {
        return mInterface;
    }

    /**
     * Turns callback invocations for one request into a ResponseEvent that processRequest then
     * publishes.
     */
    private static class CallbackImpl extends CallbackAdapter {
        private final AbstractComponent mComponent;
        private final RequestEvent mRequest;
        private ResponseEvent mResponse;

        public CallbackImpl(AbstractComponent pComponent, RequestEvent pRequest) {
            mComponent = pComponent;
            mRequest = pRequest;
            mResponse = null;
        }

        @Override
        public void callSucceeded(Object...pResult) {
            super.callSucceeded(pResult);
            setResponse(false, pResult);
        }

        @Override
        public void callFailed(Object...pResult) {
            super.callFailed(pResult);
            setResponse(true, pResult);
        }
        
        public ResponseEvent getResponse() {
            return mResponse;
        }

        private void setResponse(boolean pFailure, Object...pResult) {
            // A second call is logged, then the new response replaces the earlier one.
            if (mResponse != null) {
                mComponent.getLogger().warn("The method for the operation '%s' of '%s' calls the call-back multiple times.",
                        mRequest.getOperation(), mComponent.getName());
            }
            mResponse = mComponent.getEventFactory().createResponseEvent(mComponent.getName(),
                    mRequest, pFailure, pResult);
        }
    }
    
    /**
     * Converts result values with convertFrom before passing them on; timeouts pass straight
     * through.
     */
    private static class CallbackWrapper implements Callback {

        private final Callback mDelegate;
        
        public CallbackWrapper(Callback pDelegate) {
            mDelegate = pDelegate;
        }

        @Override
        public void callSucceeded(Object... pResult) {
            mDelegate.callSucceeded(ComponentInterfaceHelper.convertFrom(pResult));
            
        }

        @Override
        public void callFailed(Object... pResult) {
            mDelegate.callFailed(ComponentInterfaceHelper.convertFrom(pResult));
            
        }

        @Override
        public void callTimedOut() {
            mDelegate.callTimedOut();
        }
    }
}
