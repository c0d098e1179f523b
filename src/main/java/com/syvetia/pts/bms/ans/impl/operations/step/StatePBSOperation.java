/*
 * Runs the PBS state as a workflow sequence. It first sets the outputs for PBS, then waits for a
 * sequence request, then builds the next operation. A PBS-to-DS request starts
 * StepPBSToAOperation. Any other request counts as asking for PBS again: it is logged as an error
 * and answered with a no-op that succeeds and keeps the state PBS.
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
 * PBS state
 */
public class StatePBSOperation extends WorkflowSequenceOperation {
    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController) {
        return new AbstractOperation("Setting state outputs", pController) {
            @Override
            protected void onStart() {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
                VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();

                // This is the mirror of the DS state: PBS readiness is raised and DS readiness
                // cleared, while the vacuum and gantry outputs below match DS.
                deviceBackEnd.setReadyForDS(false);
                deviceBackEnd.setReadyForPBS(true);

                vacuumBackEnd.setOpenIsolationValveCmd(true);
                vacuumBackEnd.setEnableVentingValveCmd(false);
                vacuumBackEnd.setPrimaryPumpCmd(true);
                vacuumBackEnd.setTurboPumpCmd(true);

                deviceBackEnd.setEnableGantryMotionPMS(true);

                // Success is set during onStart, so the sequence moves on to the wait as soon as
                // the outputs are written.
                setReturnValueSuccess();
            }
        };
    }

    public StatePBSOperation(AutoNozzleSwitcherController pController) {
        super(
            getOutputsOperation(pController),
            new WaitForSequenceOperation(pController),
            (SequenceOperation.NextOperationFactory) pPreviousOperation -> {
                // The cast assumes the previous operation is the WaitForSequenceOperation passed
                // as the second argument.
                if (((WaitForSequenceOperation) pPreviousOperation).isSequencePBSToDS()) {
                    return new StepPBSToAOperation(pController);
                } else {
                    LOGGER.error("Asking to switch to PBS state while already in PBS; skipped");
                    Operation op = new AbstractOperation.DummyOperation(
                            "Faking switching to PBS", pController, Operation.ReturnValue.SUCCESS);
                    // The wrapper's NozzleState.PBS keeps the workflow in PBS after the skipped
                    // request.
                    return new WorkflowOperationWrapper(op, NozzleState.PBS);
                }
            });
    }

    public static OperationFactory<StatePBSOperation> factory() {
        return StatePBSOperation::new;
    }
}
