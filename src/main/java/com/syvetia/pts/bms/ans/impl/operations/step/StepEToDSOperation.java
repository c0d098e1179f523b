/*
 * Final StepE-to-DS transition: it opens the isolation valve and targets NozzleState.DS.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.basic.OpenIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

public class StepEToDSOperation extends WorkflowOperationWrapper
{
    public StepEToDSOperation(AutoNozzleSwitcherController pController)
    {
        super(new OpenIsolationValveOperation(pController),
              NozzleState.DS);

        // The recovery list is set after construction and holds one DefaultRecoveryAction tagged
        // Failure.OPEN_ISOLATION_VALVE, with null for its other two arguments.
        setAllRecoveryActions(new DefaultRecoveryAction[]{new DefaultRecoveryAction(
                null,
                Failure.OPEN_ISOLATION_VALVE,
                null)});
    }
}
