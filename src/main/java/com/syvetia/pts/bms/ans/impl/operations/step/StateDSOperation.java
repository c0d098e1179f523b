/*
 * Runs the DS state as a workflow sequence. It first sets the device and vacuum outputs for DS,
 * then waits for a sequence request, then builds the next operation from the request's direction.
 * A PBS-to-DS request while already in DS is logged as an error and answered with a no-op that
 * succeeds and keeps the state DS. Any other request starts StepDSToEOperation.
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
 * DS state
 */
public class StateDSOperation extends WorkflowSequenceOperation {
    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController) {
        return new AbstractOperation("Setting state outputs", pController) {
            @Override
            protected void onStart() {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
                VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();

                // Only DS readiness is raised and PBS readiness is cleared, so this state never
                // signals both at once.
                deviceBackEnd.setReadyForDS(true);
                deviceBackEnd.setReadyForPBS(false);

                // The vacuum outputs are set to the same values as in the PBS state: isolation
                // valve open, venting disabled, primary and turbo pumps on.
                vacuumBackEnd.setOpenIsolationValveCmd(true);
                vacuumBackEnd.setEnableVentingValveCmd(false);
                vacuumBackEnd.setPrimaryPumpCmd(true);
                vacuumBackEnd.setTurboPumpCmd(true);

                deviceBackEnd.setEnableGantryMotionPMS(true);

                // Success is set inside onStart, so this output step completes as soon as it
                // starts and the sequence goes straight on to the wait.
                setReturnValueSuccess();
            }
        };
    }

    public StateDSOperation(AutoNozzleSwitcherController pController) {
        super(
            getOutputsOperation(pController),
            new WaitForSequenceOperation(pController),
            (SequenceOperation.NextOperationFactory) pPreviousOperation -> {
                // The factory receives the finished second operation, so this cast depends on
                // WaitForSequenceOperation staying the second constructor argument.
                if (((WaitForSequenceOperation) pPreviousOperation).isSequencePBSToDS()) {
                    LOGGER.error("Asking to switch to DS state while already in DS; skipped");
                    Operation op = new AbstractOperation.DummyOperation(
                            "Faking switching to DS", pController, Operation.ReturnValue.SUCCESS);
                    // Wrapping the no-op with NozzleState.DS makes the requested transition end in
                    // the state the workflow is already in.
                    return new WorkflowOperationWrapper(op, NozzleState.DS);
                } else {
                    return new StepDSToEOperation(pController);
                }
            });
    }

    public static OperationFactory<StateDSOperation> factory() {
        return StateDSOperation::new;
    }
}
