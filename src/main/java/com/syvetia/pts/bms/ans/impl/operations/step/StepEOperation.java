/*
 * Builds the resting sequence for StepE. Its outputs keep pumping on and venting off, then it
 * waits for a direction. PBS-to-DS goes on to DS through StepEToDSOperation; any other selection
 * returns to StepD through StepEToDOperation.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

public class StepEOperation extends WorkflowSequenceOperation
{
    public StepEOperation(AutoNozzleSwitcherController pController)
    {
        super(getOutputsOperation(pController),
                new WaitForSequenceOperation(pController),
                (SequenceOperation.NextOperationFactory) pPreviousOperation->{
                    // Same cast assumption as in the other steps: the previous operation must be
                    // the WaitForSequenceOperation. If both flags are set, PBS-to-DS wins.
                    if (((WaitForSequenceOperation)pPreviousOperation).isSequencePBSToDS()) {
                        return new StepEToDSOperation(pController);
                    } else {
                        return new StepEToDOperation(pController);
                    }
                });
    }

    /**
     * Unlike StepC and StepD, this keeps the primary and turbo pumps commanded on and venting
     * disabled, while the isolation valve stays closed and both ready flags are cleared. It
     * succeeds immediately.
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
                vacuumBackEnd.setPrimaryPumpCmd(true);
                vacuumBackEnd.setTurboPumpCmd(true);
                vacuumBackEnd.setEnableVentingValveCmd(false);

                // Gantry motion is disabled only when the gantry reports 270 and is left unchanged
                // otherwise.
                if (deviceBackEnd.isPOSSGantryAt270()) {
                    deviceBackEnd.setEnableGantryMotionPMS(false);
                }

                setReturnValueSuccess();
            }
        };
    }

    public static OperationFactory<StepEOperation> factory()
    {
        return StepEOperation::new;
    }
}
