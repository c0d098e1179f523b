package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;

/**
 * Workflow Operation interface.<br>
 * <br>
 * The goal of a workflow is to go from one NozzleState to another one, in a
 * 'coherent' workflow chronology, i.e. which starts from the current state
 * and ends on the nextState.
 */
public interface WorkflowOperation extends Operation
{
    /** Workflow recovery action list property id */
    public static final String RECOVERY_ACTIONS_PROPERTY = "recoveryActions";

    /** We don't have a notion of 'Failed state', so, when the workflow operation
     * procedure fails, the state variable is not modified. */
    NozzleState getNextState();

    /**
     * All actions, including disabled ones, so they can be shown to the user.
     */
    RecoveryAction[] getAllRecoveryActions();

    /**
     * The subset the user is allowed to select.
     */
    RecoveryAction[] getEnabledRecoveryActions();

    void runRecoveryAction(RecoveryAction pRecoveryAction);

    /**
     * The recovery actions shall remain visible at all time, so that the
     * user knows that those actions exist, but the disabled recovery actions
     * shall not be selectable.
     *
     */
    public interface RecoveryAction
    {
        String name();
        NozzleState nextState();
        Failure failureReason();
        OperationFactory<?> operationFactory();

        boolean isEnabled();
    }

}
