package com.syvetia.icompx.core.state;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Interface for objects witch has a state identified by a {@link State}.
 */
public interface Stateful<S extends State<E>, E extends Enum<E>> extends PropertyChangeProvider {

    /**
     * Event for changes of the state.
     */
    public static final String CURRENT_STATE_ID_PROPERTY = "currentStateId";

    // -------------------------------------------------------------------------
    // Public functions
    // -------------------------------------------------------------------------

    /**
     * Returns the current state.
     * 
     * @return The current state or null if not set.
     * @see #getCurrentStateId()
     */
    public S getCurrentState();

    /**
     * Returns the identification of the current state.
     * 
     * @return The identification of the current state or null if not set.
     * @see #getCurrentState()
     */
    public E getCurrentStateId();

    /**
     * Returns the identification of the state machine.
     * 
     * @return Name of state machine.
     */
    public String getStateMachineName();

    /**
     * Returns the identification of the state machine instance.
     * 
     * @return Name of state machine instance.
     */
    public String getStateMachineInstanceName();
}
