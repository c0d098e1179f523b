/*
 * Finite state machine on top of an activity. States are registered by id through setStates, and
 * gotoState moves between them: it calls the old state's onExit, then the new state's onEntry,
 * then fires a property change carrying the old and new ids. setStates must run before gotoState
 * or getStateMap, because the state map starts out unset. The machine and instance names only
 * appear in the transition log line.
 */
package com.syvetia.icomp.core.state;

import com.syvetia.icomp.core.activity.AbstractActivity;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class AbstractActivityWithState<S extends State<E>, E extends Enum<E>> extends AbstractActivity implements StateContext<S,E> {


    /**
     * Uses the runtime subclass's simple name, which also serves as the notification prefix.
     */
    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getNotificationPrefix() {
        return getName();
    }

    @Override
    public void gotoState(E pTargetStateId) {
        Assert.notNull(pTargetStateId, "The target state may not be null.");
        // The lookup happens before the current state is touched, so an unknown id fails the
        // assertion with no hook run and the state unchanged.
        S newState = mStateMap.get(pTargetStateId);
        Assert.notNull(newState, "The target state '%s' is not contained in the state map.", pTargetStateId);

        // Captured before the switch; it is null on the first transition, so the first event
        // reports null as the old value.
        E oldStateId = (getState() == null ? null : getState().getId());
        getLogger().info("%s [%s] changing from State %s to State %s.", getStateMachineName(),
                                   getStateMachineInstanceName(), oldStateId, pTargetStateId);
        // On the first transition there is no current state, so only onEntry runs.
        if (mCurrentState != null) {
            mCurrentState.onExit();
        }
        mCurrentState = newState;
        mCurrentState.onEntry();

        // PropertyChangeSupport does not fire when old and new are equal and non-null, so
        // re-entering the current state runs onExit and onEntry but notifies nobody.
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
     * Replaces the whole map. A null or duplicate id fails an assertion partway through, leaving
     * only the earlier states registered; for example ids A, B, A fail on the second A with A and
     * B kept.
     */
    public void setStates(List<S> pStates) {
        mStateMap = new HashMap<E, S>();
        for (S state : pStates) {
            Assert.notNull(state.getId(), "The identification of the state may not be null.");
            Assert.isNull(mStateMap.get(state.getId()), "The identification of a state has to be unique in the "
                                                        + "context of a finite state machine");
            mStateMap.put(state.getId(), state);
        }
    }

    /**
     * Returns the property name to use in {@link java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)}.
     */
    protected String getStatePropertyName() {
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
     * The initializer runs per instance, so the default is the concrete subclass's simple name.
     */
    private String mStateMachineName = getClass().getSimpleName();

    private String mStateMachineInstanceName = "(default)";

    private Logger mInternalLogger = null;

}
