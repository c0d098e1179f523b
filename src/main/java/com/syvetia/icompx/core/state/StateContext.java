package com.syvetia.icompx.core.state;

/**
 * A Stateful whose state can be changed by id through this interface.
 */
public interface StateContext<S extends State<E>, E extends Enum<E>> extends Stateful<S, E> {

    /**
     * Switches from the current state to the specified target state.
     * 
     * @param pTargetStateId Identification of the target state.
     */
    public void gotoState(E pTargetStateId);
}
