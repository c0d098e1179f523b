package com.syvetia.icompx.core.state;

/**
 * State of a finite state machine.
 */
public interface State<E extends Enum<E>> {

    /**
     * Method will be dispatched from the state context when the state is entered, before the state change is announced.
     * 
     * @see {@link #onAfterEntry()}
     */
    public void onEntry();

    /**
     * Method will be dispatched from the state context after the state has been entered and the state change has been
     * announced.
     */
    public void onAfterEntry();

    /**
     * Method will be dispatched from the state context when the state is exited.
     */
    public void onExit();

    /**
     * Returns the identification of this state.
     * 
     * @return The identification of this state in the context of a finite state machine.
     */
    public E getId();
}
