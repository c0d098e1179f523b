package com.syvetia.icompx.core.state;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.activity.AbstractActivity;

/**
 * Delegates all state handling to a StateContext. Until setContext is called, gotoState and the
 * state getters throw NullPointerException.
 */
public abstract class AbstractStatefulActivity<A extends Enum<A>, S extends State<E>, E extends Enum<E>> extends AbstractActivity<A> {

    /**
     * Constructor.
     * 
     * @param pId The identification of the activity.
     */
    public AbstractStatefulActivity(A pId) {
        super(pId);
    }

    // -------------------------------------------------------------------------
    // Public functions
    // -------------------------------------------------------------------------

    /**
     * Returns the context owning this activity.
     */
    public StateContext<? extends S, E> getContext() {
        return mContext;
    }

    /**
     * Sets the context owning this activity.
     */
    public void setContext(StateContext<? extends S, E> pContext) {

        Assert.notNull(pContext, "The context may not be null.");

        // Unregisters from the previous context first, so a replaced context no longer notifies
        // this activity. Passing the same context again removes the listener and adds it back.
        if (mContext != null) {
            mContext.removePropertyChangeListener(this);
        }

        mContext = pContext;
        // Subscribes to the context's changes, including CURRENT_STATE_ID_PROPERTY, which fires on
        // each switch.
        mContext.addPropertyChangeListener(this);
    }

    /**
     * Performs the change of the states according the given parameter.
     * 
     * @param pTargetStateId Identification of the state to switch to.
     */
    public void gotoState(E pTargetStateId) {
        mContext.gotoState(pTargetStateId);
    }

    /**
     * Returns the current state.
     * 
     * @see com.syvetia.icompx.core.state.Stateful#getCurrentState()
     */
    public S getCurrentState() {
        return mContext.getCurrentState();
    }

    /**
     * Returns the identification of the current state.
     * 
     * @see com.syvetia.icompx.core.state.Stateful#getCurrentStateId()
     */
    public E getCurrentStateId() {
        return mContext.getCurrentStateId();
    }

    // -------------------------------------------------------------------------
    // Private members
    // -------------------------------------------------------------------------

    private StateContext<? extends S, E> mContext;
}
