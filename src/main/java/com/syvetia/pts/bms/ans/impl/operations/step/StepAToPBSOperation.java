/*
 * Switches from step A to PBS by opening the isolation valve and ends in NozzleState.PBS.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.OpenIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

/**
 * Implementation of the switch from step A to the PBS state
 */
public class StepAToPBSOperation extends WorkflowOperationWrapper {
    public StepAToPBSOperation(AutoNozzleSwitcherController pController) {
        super(new OpenIsolationValveOperation(pController), NozzleState.PBS);

        // Exactly one recovery action is offered, built from Failure.OPEN_ISOLATION_VALVE with
        // null for its other two arguments.
        setAllRecoveryActions(new WorkflowOperation.RecoveryAction[] { new DefaultRecoveryAction(null, Failure.OPEN_ISOLATION_VALVE, null) });
    }
}
