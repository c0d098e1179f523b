/*
 * Leaves PBS for StepA by closing the isolation valve and then disabling gantry motion. Both ready
 * flags are cleared when the operation starts.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.OnFailOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.CloseIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.DisableGantryMotionOperation;

public class StepPBSToAOperation extends WorkflowOperationWrapper
{
    public StepPBSToAOperation(AutoNozzleSwitcherController pController)
    {
        super(mainOperation(pController), NozzleState.StepA);
    }

    private static Operation mainOperation(AutoNozzleSwitcherController pController)
    {
        // Only the valve close is wrapped, so a failure there is tagged
        // Failure.CLOSE_ISOLATION_VALVE. The gantry step runs second, after the valve has closed.
        Operation closeValveOperation = new OnFailOperation(
            new CloseIsolationValveOperation(pController),
            null, Failure.CLOSE_ISOLATION_VALVE);

        return new SequenceOperation(closeValveOperation,
                new DisableGantryMotionOperation(pController));
    }

    @Override
    protected void onStart()
    {
        // Base start logic runs first; PBS readiness is then cleared before DS readiness.
        super.onStart();
        DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
        deviceBackEnd.setReadyForPBS(false);
        deviceBackEnd.setReadyForDS(false);
    }
}
