/*
 * Wraps MoveDrawerOutOfBeamOperation as the StepD-to-StepC transition, with an abort recovery
 * action tagged Failure.RETRACT_RM.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveDrawerOutOfBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

public class StepDToCOperation extends WorkflowOperationWrapper
{
    public StepDToCOperation(final AutoNozzleSwitcherController pController)
    {
        // The target state is StepC, the state whose resting sequence can later reinsert the
        // drawer.
        super(new MoveDrawerOutOfBeamOperation(pController),
              NozzleState.StepC,
              DefaultRecoveryAction.getAbortRecoveryAction(Failure.RETRACT_RM));
    }
}
