/*
 * Runs intermediate step B. It closes the isolation valve, stops both pumps, enables venting and
 * clears both readiness flags, then waits for a sequence request. A PBS-to-DS request moves on
 * toward step C, and the path depends on the room type. Any other request returns to step A
 * through StepBToAOperation.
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

/**
 * Step B state
 */
public class StepBOperation extends WorkflowSequenceOperation {
    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController) {
        return new AbstractOperation("Setting state outputs", pController) {
            @Override
            protected void onStart() {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
                VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();

                deviceBackEnd.setReadyForDS(false);
                deviceBackEnd.setReadyForPBS(false);

                // The vacuum outputs match what StepAToBOperation drives: pumps off and venting
                // on, with the isolation valve kept closed as in step A.
                vacuumBackEnd.setOpenIsolationValveCmd(false);
                vacuumBackEnd.setPrimaryPumpCmd(false);
                vacuumBackEnd.setTurboPumpCmd(false);
                vacuumBackEnd.setEnableVentingValveCmd(true);

                // As in step A, gantry motion is only disabled at 270 and is otherwise left
                // unchanged.
                if (deviceBackEnd.isPOSSGantryAt270()) {
                    deviceBackEnd.setEnableGantryMotionPMS(false);
                }

                setReturnValueSuccess();
            }
        };
    }

    public StepBOperation(AutoNozzleSwitcherController pController) {
        super(
            getOutputsOperation(pController),
            new WaitForSequenceOperation(pController),
            (SequenceOperation.NextOperationFactory) pPreviousOperation -> {
                if (((WaitForSequenceOperation) pPreviousOperation).isSequencePBSToDS()) {

                    // The constant is on the left, so a null room type does not throw and takes
                    // the gantry path like any value other than "fixed".
                    if ("fixed".equals(pController.getDeviceBackEnd().getRoomType())) {
                        Operation op = new AbstractOperation.DummyOperation(
                                "Fixed beam room: skipping quads retraction operation",
                                pController, Operation.ReturnValue.SUCCESS);
                        // In a fixed room the quads retraction is skipped: a no-op that succeeds
                        // at once is wrapped with NozzleState.StepC, so the workflow still reaches
                        // step C.
                        return new WorkflowOperationWrapper(op, NozzleState.StepC);
                    } else {
                        // Every other room type runs the quads retraction before reaching step C.
                        return new StepBToCGantryOperation(pController);
                    }
                } else {
                    return new StepBToAOperation(pController);
                }
            });
    }

    public static OperationFactory<StepBOperation> factory() {
        return StepBOperation::new;
    }
}
