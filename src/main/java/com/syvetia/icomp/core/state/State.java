package com.syvetia.icomp.core.state;

/**
 * Represents a state of a {@link StateContext}, that is a finite state machine.
 * <p>
 * A State is a strategy object. It provides hooks for entering and exiting the state, i.e. the methods {@link #onEntry()}
 * and {@link #onExit()}.
 * <p>
 * States do not exist stand alone, they exist in the context of a state machine, cf. {@link StateContext}.
 * <p>
 * A {@link Stateful} allows a client to query the context about its current state.
 *
 */
@Deprecated
public interface State<E extends Enum<E>> {

    /**
     * Called whenever this state gets entered.
     * */
    public void onEntry();

    /**
     * Called whenever this state gets exited.
     */
    public void onExit();

    /**
     * Returns the identification of this state. All states of a {@link StateContext} state machine have to be unique
     * with regard to this identification.
     *
     * @return the identification of this state
     */
    public E getId();

}
