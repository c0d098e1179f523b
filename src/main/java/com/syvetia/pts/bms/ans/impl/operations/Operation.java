package com.syvetia.pts.bms.ans.impl.operations;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;

/**
 * Represents an operation. Each operation has potentially pre-conditions (the conditions on which the
 * operation can be performed) and post-conditions (the conditions to satisfy after the operation has been
 * performed).
 */
public interface Operation extends PropertyChangeProvider {

    /**
     * the name of the property for the return value
     */
    String RETURN_VALUE_PROPERTY = "returnValue";

    /**
     * The name of the property to set the name of the operation
     */
    String NAME_PROPERTY = "name";

    /**
     * Gets the name of this operation
     * @return String the name
     */
    String getName();

    /**
     * Every operation is bound to one controller; wrappers and sequences take the controller of
     * the operation they hold.
     */
    AutoNozzleSwitcherController controller();

    /**
     * Starts this operation.
     */
    void start();

    /**
     * Specifies if this operation is started or not
     * @return boolean <code>true</code> iff the operation has been started
     */
    boolean isStarted();

    /**
     * Gets the return code of this operation. Can only be queried after the operation has been started.
     * @return ReturnValue the return code. Can be null is the operation is not terminated yet.
     */
    ReturnValue returnValue();

    /**
     * Returns the failure reason. Should only be called after a failure has occurred.
     * @return Failure the failure reason. Can be null.
     */
    Failure failureReason();

    /**
     * Method to be called continuously.
     * This is useful for operations which have to run polling operations to see if terminated.
     * Most of the operations do noting in this method, since they complete immediately
     */
    void update();

    /**
     * Checked by start() before anything else; false ends the operation with
     * PREREQUISITES_CONDITIONS.
     */
    boolean isPrerequisiteFulfilled();

    /**
     * Enumeration for return values of an operation
     */
    enum ReturnValue {
        /**
         * The operation succeeded
         */
        SUCCESS,

        /**
         * The operation failed
         */
        FAILURE
    }

}
