/*
 * Standalone finite state machine that keeps states by id and owns its own PropertyChangeSupport,
 * with itself as the event source. setStates must run before gotoState or getStateMap, because the
 * map starts out unset. A transition runs the old state's onExit, then the new state's onEntry,
 * then notifies registered listeners under the state property name. The machine and instance names
 * only feed the transition log line.
 */
package com.syvetia.icomp.core.state;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class DefaultStateContext<S extends State<E>, E extends Enum<E>> implements StateContext<S, E> {

    
    /**
     * Goes through the lazy getter, so listeners added before any transition are kept and receive
     * later state events.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        getPropertyChangeSupport().addPropertyChangeListener(pListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        getPropertyChangeSupport().removePropertyChangeListener(pListener);
    }

    /**
     * Built on first use by any caller, whether listener registration or a transition, so one
     * instance serves both.
     */
    protected PropertyChangeSupport getPropertyChangeSupport() {
        if (mPropertyChangeSupport == null) {
            mPropertyChangeSupport = new PropertyChangeSupport(this);
        }
        return mPropertyChangeSupport;
    }
    
    
    

    @Override
    public void gotoState(E pTargetStateId) {
        Assert.notNull(pTargetStateId, "The target state may not be null.");
        // Resolved before anything changes, so an unknown id fails the assertion without calling
        // any hook.
        S newState = mStateMap.get(pTargetStateId);
        Assert.notNull(newState, "The target state '%s' is not contained in the state map.", pTargetStateId);

        // Null on the first transition, which is then reported as the old value.
        E oldStateId = (getState() == null ? null : getState().getId());
        getLogger().info("%s [%s] changing from State %s to State %s.", getStateMachineName(),
                                   getStateMachineInstanceName(), oldStateId, pTargetStateId);
        // With no current state yet, only onEntry of the target runs.
        if (mCurrentState != null) {
            mCurrentState.onExit();
        }
        mCurrentState = newState;
        mCurrentState.onEntry();

        // No event fires when old and new ids are equal and non-null, although exit and entry
        // hooks have already run for the self-transition.
        getPropertyChangeSupport().firePropertyChange(getStatePropertyName(), oldStateId, pTargetStateId);
    }

    @Override
    public S getState() {
        return mCurrentState;
    }

    @Override
    public String getStateMachineName() {
        return mStateMachineName;
    }

    public void setStateMachineName(String pStateMachineName) {
        this.mStateMachineName = pStateMachineName;
    }

    @Override
    public String getStateMachineInstanceName() {
        return mStateMachineInstanceName;
    }

    public void setStateMachineInstanceName(String pStateMachineInstanceName) {
        Assert.notNull(pStateMachineInstanceName,
                       "The identification of the state machine instance may not be null.");
        this.mStateMachineInstanceName = pStateMachineInstanceName;
    }

    public Map<E, S> getStateMap() {
        return Collections.unmodifiableMap(mStateMap);
    }

    /**
     * Accepts any collection of S subtypes and rebuilds the map from scratch. A null or repeated
     * id stops at the assertion with earlier states already in the new map; for example ids X, Y,
     * X leave X and Y registered.
     */
    public void setStates(Collection<? extends S> pStates) {
        mStateMap = new HashMap<E, S>();
        for (S state : pStates) {
            Assert.notNull(state.getId(), "The identification of the state may not be null.");
            Assert.isNull(mStateMap.get(state.getId()), "The identification of a state has to be unique in the "
                                                        + "context of a finite state machine");
            mStateMap.put(state.getId(), state);
        }
    }

    /**
     * Returns the property name to use in {@link PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)}.
     */
    protected String getStatePropertyName() {
        // Subclasses can override this to publish transitions under a different property name.
        return Stateful.STATE_PROPERTY_ID;
    }

    /**
     * Created on first use and cached afterwards.
     */
    protected Logger getLogger() {
        if (mInternalLogger == null) {
            mInternalLogger = Logger.getLogger();
        }
        return mInternalLogger;
    }

    private S mCurrentState;

    private Map<E, S> mStateMap;

    /**
     * Evaluated per instance, so a subclass gets its own simple name as the default machine name.
     */
    private String mStateMachineName = getClass().getSimpleName();

    /**
     * Non-null default, matching the non-null rule enforced by the setter.
     */
    private String mStateMachineInstanceName = "(default)";

    private Logger mInternalLogger = null;

    private PropertyChangeSupport mPropertyChangeSupport;

    

}
