package com.syvetia.icomp.core.state;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

@Deprecated
public interface Stateful<S extends State<E>, E extends Enum<E>> extends PropertyChangeProvider {

    /**
     * Property name used by the state-change events that contexts fire.
     */
    public static final String STATE_PROPERTY_ID = "StateProperty";

    /**
     * Returns the current state of the state machine of the context.
     * @return
     *  the current state
     */
    public S getState();

    /**
     * Returns the name of the state machine.
     * @return
     *  the name of the state machine
     */
    public String getStateMachineName();

    /**
     * Returns the instance name of the state machine.
     * @return
     *  the instance name of the state machine
     */
    public String getStateMachineInstanceName();

}
