package com.syvetia.pts.bms.ans.impl.operations;

import org.springframework.util.Assert;

/**
 * Enumeration defining the different causes for the failure of an operation.
 * 
 * <p>Each enum has a <b>description</b> attribute. This attribute is a human-consumable message.
 *
 * <p>Each enum has also a <b>input error</b> attribute. This attribute specifies if the failure is relative to input
 * data or not. An input data failure means that it is useless to retry the operation since the initial states of the
 * action is not valid. 
 */
public enum Failure {

    /**
     * Entries flagged true are input-data errors: retrying cannot help since the starting state is
     * invalid.
     */
    DRAWER_LIMITSWITCH("The RM drawer limit switches are not correct", true),

    QUADS_LIMITSWITCH("The quads inserted/rectracted limit switches are not correct", true),

    QUADS_LOCKED_LIMITSWITCH("The quads locked/unlocked limit switches are not correct", true),

    ISOLATIONVALVE_LIMITSWITCH("The isolation valve switches are not correct", true),

    ATMOSPHERIC_GAUGE_FAILURE("Atmospheric pressure gauge failure", true),

    NO_STABLE_STATE("The system is not in a stable state to perform the operation"),

    CLOSE_ISOLATION_VALVE("Isolation valve is not closed"),

    STOP_PUMPING("Pumps are not stopped"),
    
    VENTING("Venting is not done"),

    INSERT_VACUUM_LOCKS("Vacuum locks are not inserted"),

    RETRACT_VACUUM_LOCKS("Vacuum locks are not retracted"),

    RETRACT_QUADS("Retract quads aborted by user"),
    
    INSERT_RM("Insert RM drawer aborted by user"),

    VACUUM_PUMPING("Pumping failure"),

    PUMPING_PROFILE("Pumping profile is not normal"),

    VACUUM_DURATION("Vacuum can't be done"),

    OPEN_ISOLATION_VALVE("Isolation valve is not opened"),

    RETRACT_RM("Retract RM drawer aborted by user"),

    INSERT_QUADS("Insert quads aborted by user"),
    
    PREREQUISITES_CONDITIONS("The prerequisites conditions for the action are not fulfilled")
    ;

    private final String mDescription;

    private final boolean mIsInputDataValidityError;

    Failure(String pDescription, boolean pIsInputDataValidityError) {
        Assert.isTrue(pDescription != null);
        mDescription = pDescription;
        mIsInputDataValidityError = pIsInputDataValidityError;
    }

    Failure(String pDescription) {
        this(pDescription, false);
    }

    /**
     * Null is never critical. PREREQUISITES_CONDITIONS counts as critical without the input-data
     * flag.
     */
    public static boolean isCriticalFailure(Failure pFailure) {
        return pFailure != null && (pFailure == PREREQUISITES_CONDITIONS || pFailure.mIsInputDataValidityError);
    }

    /**
     * Returns the human message, so logging a Failure with %s prints the description, not the
     * constant name.
     */
    @Override
    public String toString() {
        return mDescription;
    }

}
