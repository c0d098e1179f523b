package com.syvetia.icompx.core.state;

import com.syvetia.icomp.core.component.AbstractBean;

/**
 * Base state whose entry, exit and post-entry hooks do nothing, so a subclass overrides only the
 * hooks it needs.
 */
public abstract class AbstractState<E extends Enum<E>> extends AbstractBean implements State<E> {

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract E getId();

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEntry() {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onExit() {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAfterEntry() {
        // Do nothing.
    }

    /**
     * Reports an event that the concrete state does not handle to the exception handler.
     * 
     * @param pEventInfo Description of the unexpected event.
     */
    protected void executeDefaultAction(String pEventInfo) {
        // The cause is null because no exception exists here. pEventInfo fills the first
        // placeholder and the state name fills the second.
        getExceptionHandler().handle(this, "Unexpected event '%s' received inside the state '%s'.", null, pEventInfo, getId().name());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Requires getId to return non-null, otherwise this throws NullPointerException.
        return getId().toString();
    }
}
