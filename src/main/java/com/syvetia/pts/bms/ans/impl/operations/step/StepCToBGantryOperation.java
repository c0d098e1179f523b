package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.InsertQuadsOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

/**
 * StepC to StepB Operation.
 * <br>
 * This operation shall be successful only for Rotation Room, and be replaced
 * by virtual B step for Fixed room.
 */
public class StepCToBGantryOperation extends WorkflowOperationWrapper
{
    /**
     * Inserting the quads brings the nozzle to StepB; if the insertion fails, the abort recovery
     * action is offered with the INSERT_QUADS failure.
     */
    public StepCToBGantryOperation(AutoNozzleSwitcherController pController) {
        super(new InsertQuadsOperation(pController),
              NozzleState.StepB,
              DefaultRecoveryAction.getAbortRecoveryAction(Failure.INSERT_QUADS));
    }
}
