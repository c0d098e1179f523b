/*
 * Wraps MoveDrawerIntoBeamOperation as the StepC-to-StepD transition, with an abort recovery
 * action tagged Failure.INSERT_RM if the drawer move fails.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveDrawerIntoBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

public class StepCToDOperation extends WorkflowOperationWrapper
{
    public StepCToDOperation(final AutoNozzleSwitcherController pController)
    {
        super(new MoveDrawerIntoBeamOperation(pController),
              NozzleState.StepD,
              DefaultRecoveryAction.getAbortRecoveryAction(Failure.INSERT_RM));
    }
}
