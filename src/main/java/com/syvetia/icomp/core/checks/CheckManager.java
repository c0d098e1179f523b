package com.syvetia.icomp.core.checks;

import java.util.Collection;
import java.util.Set;

/**
 * Public interface for a component that holds a set of property values and allows to check these values against certain conditions.
 */
public interface CheckManager
    extends CheckSource {

    /**
     * Property name of the "operational" property. The property value is whether the check manager is operational or not.
     */
    String OPERATIONAL_PROPERTY = "operational";

    /**
     * @return true if the check manager is operational and is working correctly; otherwise false (meaning that the check manager could not perform its work
     *         expectedly)
     */
    boolean isOperational();

    /**
     * Reset the CheckManager to its initial state. This method might be called in response to {@link #isOperational()} becoming false in order to reset the
     * component to a correct state (operational = true).
     */
    void reset();

    /**
     * List of check groups.
     *
     * @return set of group names
     */
    Set<String> getCheckGroups();

    /**
     * Return a given check with the given name.
     *
     * @param pCheckName check name
     * @return Check or null if the check with the given name is not registered
     */
    Check getCheck(final String pCheckName);

    /**
     * Return all checks of the given group
     *
     * @param pCheckGroup check group
     * @return set of checks
     */
    Set<Check> getChecks(String pCheckGroup);

    /**
     * Return all checks. This does not return inactive checks, i.e., the set of checks that are currently performed
     *
     * @return set of checks
     */
    Set<Check> getActiveChecks();

    /**
     * Return all checks for the given group. This does not return inactive checks, i.e., the set of checks that are currently performed
     *
     * @param pCheckGroup group name
     * @return set of checks
     */
    Set<Check> getActiveChecks(final String pCheckGroup);

    /**
     * Set the activation state of all checks within the given group.
     * The active state of all checks NOT in the given group is not changed!
     *
     * @param pCheckGroup name of the check group
     * @param pChecks checks to be activated (all others will be deactivated).
     */
    void activateChecks(final String pCheckGroup, final Check... pChecks);

    /**
     * @see #activateChecks(String, Check...)
     */
    void activateChecks(final String pCheckGroup, final Collection<? extends Check> pChecks);

    /**
     * Activate the given checks. The active state of the other checks is not changed.
     *
     * @param pChecks checks to be activated.
     */
    void activateChecks(final Check... pChecks);

    /**
     * @see #activateChecks(Check...)
     */
    void activateChecks(final Collection<? extends Check> pChecks);

    /**
     * Deactivate the given checks.
     *
     * @param pChecks checks
     */
    void deactivateChecks(final Check... pChecks);

    /**
     * @see #deactivateChecks(Check...)
     */
    void deactivateChecks(final Collection<? extends Check> pChecks);

    /**
     * Reset the given checks.
     *
     * @param pChecks checks to be resetted
     */
    void resetChecks(final Check... pChecks);

    /**
     * @see #resetChecks(Check...)
     */
    void resetChecks(final Collection<? extends Check> pChecks);
}
