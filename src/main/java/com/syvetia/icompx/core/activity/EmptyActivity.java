/*
 * Does no work: enabling completes at once with cancel allowed, cancelling ends as CANCELED with
 * cancel disallowed, and disabling only logs.
 */
package com.syvetia.icompx.core.activity;

public class EmptyActivity<E extends Enum<E>> extends AbstractActivity<E> {
    public EmptyActivity(E pId) {
        super(pId);
    }

    @Override
    protected void doEnable() {
        getLogger().debug("Enabling activity " + getId());
        changeStatus(ActivityStatus.COMPLETED, true);
    }

    @Override
    protected void doDisable() {
        getLogger().debug("Disabling activity " + getId());
    }

    @Override
    protected void doCancel() {
        getLogger().debug("Canceling activity " + getId());
        changeStatus(ActivityStatus.CANCELED, false);
    }
}
