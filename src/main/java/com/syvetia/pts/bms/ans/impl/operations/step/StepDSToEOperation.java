/*
 * Moves to StepE by disabling gantry motion and then closing the isolation valve, run in that
 * order as one sequence. Failures are reported with a recovery action tagged
 * Failure.CLOSE_ISOLATION_VALVE.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.CloseIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.DisableGantryMotionOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

public class StepDSToEOperation extends WorkflowOperationWrapper
{
    public StepDSToEOperation(AutoNozzleSwitcherController controller) {
        super(new SequenceOperation(
                new DisableGantryMotionOperation(controller),
                new CloseIsolationValveOperation(controller)),
              NozzleState.StepE,
              new DefaultRecoveryAction(null, Failure.CLOSE_ISOLATION_VALVE, null));
    }

    @Override
    protected void onStart()
    {
        // The wrapper's own start logic runs before the ready flags for DS and PBS are both
        // cleared.
        super.onStart();
        DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
        deviceBackEnd.setReadyForDS(false);
        deviceBackEnd.setReadyForPBS(false);
    }
}
