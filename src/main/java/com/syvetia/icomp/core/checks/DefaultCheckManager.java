package com.syvetia.icomp.core.checks;

import java.util.List;

/**
 * {@link CheckManager} that allows to set a list of checks.
 * 
 */
public class DefaultCheckManager extends AbstractCheckManager {
    
    /**
     * Sets a list of Check objects to manage.
     * @param pChecks list of the checks to manage
     */
    public void setCheckList(List<? extends InternalCheck> pChecks) {
        // Hands the checks to the base class, which takes them over as the managed list.
        createCheckList(pChecks);
    }
}
