package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Interface for a check. This interface defines the "unlocked" view of the check, that is, the public data model of the check. The checks are built by check
 * managers. Therefore, write access is not allowed in general except to the {@link #setActive(boolean)}. The implementation
 * may use this method to notify the check manager of a state change.
 */
public interface Check
    extends PropertyChangeProvider {

    /**
     * Property "name".
     */
    String NAME_PROPERTY = "name";

    /**
     * Property "group".
     */
    String GROUP_PROPERTY = "group";

    /**
     * Property "active".
     */
    String ACTIVE_PROPERTY = "active";

    /**
     * Property "result".
     */
    String RESULT_PROPERTY = "result";

    /**
     * @return check name
     */
    String getName();

    /**
     * @return group name
     */
    String getGroup();

    /**
     * Whether the check is active or not. The check is only performed if it is active. The active state can be changed by
     * {@link #setActive(boolean)}. The result is always {@link CheckResult#UNKNOWN} as long as the check is inactive.
     *
     * @return true or false
     */
    boolean isActive();

    /**
     * Set active state.
     *
     * @param pActive true or false
     */
    void setActive(boolean pActive);

    /**
     * @return result of the performed check. Always returns {@link CheckResult#UNKNOWN} when the check is not active.
     */
    CheckResult getResult();

    /**
     * Reset check to its initial state. This method will <b>not</b> change the active state of the check, i.e, an active
     * check stays active.
     * It should be overwritten by concrete implementations
     * if there is really a transient state, that should be resetted.
     * Essentially, the method exists here to allow to reset checks on the object-level, and not always have to check,
     * if the check is of a subtype which may have a transient state.
     */
    void reset();
}
