/*
 * Builds the resting sequence for nozzle state StepC. The outputs operation runs first, then a
 * WaitForSequenceOperation, and then the lambda picks the transition from the direction the wait
 * reported. For PBS-to-DS the transition is StepCToDOperation. Otherwise it is a quad-insertion
 * move towards StepB, or a no-op wrapper in a fixed beam room.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

public class StepCOperation extends WorkflowSequenceOperation
{
    public StepCOperation(AutoNozzleSwitcherController pController)
    {
        super(getOutputsOperation(pController),
                new WaitForSequenceOperation(pController),
                (SequenceOperation.NextOperationFactory) pPreviousOperation->{
                    // The cast assumes the operation handed to this factory is the
                    // WaitForSequenceOperation passed above. If both sequence flags are set, this
                    // check runs first, so PBS-to-DS wins.
                    if (((WaitForSequenceOperation)pPreviousOperation).isSequencePBSToDS()) {
                         return new StepCToDOperation(pController);
                    }

                    // The constant-first equals means a null room type is not "fixed", so it falls
                    // through to the gantry branch.
                    if ("fixed".equals(pController.getDeviceBackEnd().getRoomType())) {
                        // Fixed beam room : skipping quads insertion
                        // as it would be useless
                        Operation op = new AbstractOperation.DummyOperation(
                                "Fixed beam room: skipping quads insertion operation",
                                pController,
                                Operation.ReturnValue.SUCCESS);

                        // The dummy always reports SUCCESS, so the wrapper targets StepB like
                        // StepCToBGantryOperation but drives no hardware.
                        return new WorkflowOperationWrapper(op, NozzleState.StepB);
                    } else {
                        return new StepCToBGantryOperation(pController);
                    }
                });
    }

    /**
     * Step C outputs: ready flags cleared, isolation valve closed, both pumps off and venting
     * enabled. The operation finishes successfully inside onStart.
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

                // Gantry motion is disabled only when the gantry is at 270; otherwise that output
                // is left as it was, not re-enabled.
                if (deviceBackEnd.isPOSSGantryAt270()) {
                    deviceBackEnd.setEnableGantryMotionPMS(false);
                }

                setReturnValueSuccess();
            }
        };
    }

    /**
     * The constructor reference acts as the factory, so each call builds a fresh sequence bound to
     * the given controller.
     */
    public static OperationFactory<StepCOperation> factory()
    {
        return StepCOperation::new;
    }
}
