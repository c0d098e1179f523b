/*
 * Check manager that, after activating checks with or without a group, at once runs
 * processAcquisition on a new time event built from its own name, so newly active checks are
 * evaluated immediately.
 */
package com.syvetia.icomp.core.checks;

public class ReactiveActivationCheckManager extends DefaultCheckManager {

    /**
     * {@inheritDoc}<br/>
     * Will trigger a data-check.
     */
    @Override
    public void activateChecks(Check... pChecks) {
        super.activateChecks(pChecks);
        processAcquisition(getEventFactory().createTimeEvent(getName()));
    }
    
    /**
     * {@inheritDoc}<br/>
     * Will trigger a data-check.
     */
    @Override
    public void activateChecks(String pCheckGroup, Check... pChecks) {
        super.activateChecks(pCheckGroup, pChecks);
        processAcquisition(getEventFactory().createTimeEvent(getName()));
    }
}
