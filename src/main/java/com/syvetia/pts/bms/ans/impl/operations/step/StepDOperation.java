/*
 * Builds the resting sequence for StepD. Outputs are set first and the operation then waits for a
 * sequence selection. PBS-to-DS continues to StepDToEOperation, and any other selection returns to
 * StepC through StepDToCOperation.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

public class StepDOperation extends WorkflowSequenceOperation
{
    public StepDOperation(AutoNozzleSwitcherController pController)
    {
        super(getOutputsOperation(pController),
                new WaitForSequenceOperation(pController),
                (SequenceOperation.NextOperationFactory) pPreviousOperation->{
                    // The cast relies on the previous operation being the wait operation. When
                    // both flags are true, the PBS-to-DS branch is taken.
                    if (((WaitForSequenceOperation)pPreviousOperation).isSequencePBSToDS()) {
                        return new StepDToEOperation(pController);
                    } else {
                        return new StepDToCOperation(pController);
                    }
                });
    }

    /**
     * Sets the same outputs as in StepC: not ready for either side, valve closed, pumps off,
     * venting enabled. It succeeds immediately in onStart.
     */
    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController)
    {
        return new AbstractOperation("Setting state outputs", pController)
        {
            /* (non-Javadoc)
             * @see com.syvetia.pts.bms.ans.impl.operations.AbstractOperation#onStart()
             */
            @Override
            protected void onStart()
            {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
                VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();

                deviceBackEnd.setReadyForDS(false);
                deviceBackEnd.setReadyForPBS(false);

                vacuumBackEnd.setOpenIsolationValveCmd(false);
                vacuumBackEnd.setPrimaryPumpCmd(false);
                vacuumBackEnd.setTurboPumpCmd(false);
                vacuumBackEnd.setEnableVentingValveCmd(true);

                // As in the other steps, gantry motion is only turned off when the gantry is at
                // 270 and is never turned back on here.
                if (deviceBackEnd.isPOSSGantryAt270()) {
                  deviceBackEnd.setEnableGantryMotionPMS(false);
                }

                setReturnValueSuccess();
            }
        };
    }

    public static OperationFactory<StepDOperation> factory()
    {
        return StepDOperation::new;
    }
}
