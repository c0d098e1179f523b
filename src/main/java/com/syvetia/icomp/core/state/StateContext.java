package com.syvetia.icomp.core.state;

/**
 * A state machine that can switch between states identified by enum ids.
 */
@Deprecated
public interface StateContext<S extends State<E>, E extends Enum<E>> extends Stateful<S, E> {

    /**
     * Sets a new state using the identification of the (new) state. Ensures, that a state with the given
     * identification exists and calls lifecycle methods onEntry() and onExit(), cf. {@link State}.
     *
     * @param pTargetStateId the identification of the target state
     */
    public void gotoState(E pTargetStateId);

}
