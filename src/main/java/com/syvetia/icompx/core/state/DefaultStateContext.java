package com.syvetia.icompx.core.state;

import com.syvetia.icomp.core.component.AbstractBean;
import com.syvetia.icomp.core.util.Assert;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds a fixed set of states keyed by id and switches between them. setStates must run before
 * gotoState, because the map starts out null.
 */
public class DefaultStateContext<S extends State<E>, E extends Enum<E>> extends AbstractBean implements StateContext<S, E> {

    // -------------------------------------------------------------------------
    // Public functions
    // -------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void gotoState(E pTargetStateId) {

        Assert.notNull(pTargetStateId, "The target state may not be null.");

        S newState = mStateMap.get(pTargetStateId);
        // An unknown id is rejected before any hook runs, so a failed switch leaves the current
        // state unchanged.
        Assert.notNull(newState, "The target state '%s' is not contained in the state map.", pTargetStateId);

        // This is null on the first switch, so the log and the change event then report null as
        // the old state.
        final E oldStateId = getCurrentState() == null ? null : getCurrentState().getId();
        getLogger().info("%s [%s] changing from State %s to State %s.",
                getStateMachineName(), getStateMachineInstanceName(), oldStateId, pTargetStateId);

        // First: Execute the exit method of the current state.
        if (mCurrentState != null) {
            // onExit runs while the old state is still current.
            mCurrentState.onExit();
        }

        // Second: Change the internal state of the concrete State Machine to the new one.
        mCurrentState = newState;

        // Third: Execute the entry method of the new state.
        mCurrentState.onEntry();

        // Fourth: Announce the state change, then execute the post entry method of the new state.
        getPropertyChangeSupport().firePropertyChange(CURRENT_STATE_ID_PROPERTY, oldStateId, pTargetStateId);
        // Listeners see the change after onEntry but before onAfterEntry. Switching to the current
        // state again still runs onExit and onEntry on it.
        getCurrentState().onAfterEntry();
    }

    @Override
    public S getCurrentState() {
        return mCurrentState;
    }

    @Override
    public E getCurrentStateId() {
        return mCurrentState == null ? null : mCurrentState.getId();
    }

    @Override
    public String getStateMachineName() {
        return mStateMachineName;
    }

    public void setStateMachineName(String pStateMachineName) {
        mStateMachineName = pStateMachineName;
    }

    @Override
    public String getStateMachineInstanceName() {
        return mStateMachineInstanceName;
    }

    /**
     * Returns the states managed by this context, keyed by their identification.
     * 
     * @return All states in this context.
     */
    public Map<E, S> getStateMap() {
        // Read-only view of the current map. After a later setStates, an earlier view still shows
        // the old states. Throws if setStates was never called.
        return Collections.unmodifiableMap(mStateMap);
    }

    /**
     * Sets all states managed by this context.
     * 
     * @param pStates All states in this context.
     */
    public void setStates(Collection<? extends S> pStates) {

        // Replaces the map rather than merging into it. The current state stays current even if it
        // is missing from the new set.
        mStateMap = new HashMap<E, S>();

        for (S state : pStates) {
            Assert.notNull(state.getId(), "The identification of the state may not be null.");
            // Ids must be unique: a second state with the same id fails. States checked before the
            // failure remain in the new map.
            Assert.isNull(mStateMap.get(state.getId()),
                    "The identification of a state has to be unique in the context of a finite state machine");

            mStateMap.put(state.getId(), state);
        }
    }

    public void setStateMachineInstanceName(String pStateMachineInstanceName) {
        Assert.notNull(pStateMachineInstanceName, "The identification of the state machine instance may not be null.");

        mStateMachineInstanceName = pStateMachineInstanceName;
    }

    // -------------------------------------------------------------------------
    // Private members
    // -------------------------------------------------------------------------

    /**
     * Current state or null if not set.
     */
    private S mCurrentState;

    /**
     * Mapping between the state identification and the state.
     */
    private Map<E, S> mStateMap;

    /**
     * Identification of State Machine.
     */
    private String mStateMachineName = this.getClass().getSimpleName();
    /**
     * Shown in the log until set. The setter rejects null.
     */
    private String mStateMachineInstanceName = "(default)";
}
