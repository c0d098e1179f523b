package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractQuadsOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

/**
 * Implementation of the switch from B to C in gantry mode
 *
 * Not used in fixed beam rooms, where the quads retraction is skipped
 */
public class StepBToCGantryOperation extends WorkflowOperationWrapper {
    /**
     * The only recovery offered is abort, reported with RETRACT_QUADS.
     */
    public StepBToCGantryOperation(AutoNozzleSwitcherController pController) {
        super(
            new RetractQuadsOperation(pController),
            NozzleState.StepC,
            new WorkflowOperation.RecoveryAction[] { DefaultRecoveryAction.getAbortRecoveryAction(Failure.RETRACT_QUADS) }
        );
    }
}
