package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.util.Set;

/**
 * A source for Check objects
 * 
 */
public interface CheckSource extends PropertyChangeProvider {
    /**
     * Name of the property used to signal a change of the number of checks.
     * @see #getNumberOfChecks()
     * @see #getChecks()
     */
    String NUMBER_OF_CHECKS_PROPERTY = "numberOfChecks";
    
    /**
     * Returns the number of checks managed by this source
     * @return the number of checks managed by this source
     */
    int getNumberOfChecks();
    
    /**
     * Returns all the checks, active or not, managed by this source
     * @return all the checks, active or not, managed by this source
     */
    Set<Check> getChecks();
}
