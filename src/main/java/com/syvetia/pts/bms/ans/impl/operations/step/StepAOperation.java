/*
 * Runs intermediate step A. It closes the isolation valve, keeps venting disabled and both pumps
 * running, and clears both readiness flags. It then waits for a sequence request. A PBS-to-DS
 * request continues to step B through StepAToBOperation, and any other request goes back through
 * StepAToPBSOperation, so unlike the end states this step has no skipped case.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

/**
 * Step A state
 */
public class StepAOperation extends WorkflowSequenceOperation {
    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController) {
        return new AbstractOperation("Setting state outputs", pController) {
            @Override
            protected void onStart() {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();
                VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();

                deviceBackEnd.setReadyForDS(false);
                deviceBackEnd.setReadyForPBS(false);

                // Unlike DS and PBS, the isolation valve is commanded closed while pumping
                // continues.
                vacuumBackEnd.setOpenIsolationValveCmd(false);
                vacuumBackEnd.setEnableVentingValveCmd(false);
                vacuumBackEnd.setPrimaryPumpCmd(true);
                vacuumBackEnd.setTurboPumpCmd(true);

                // Gantry motion is only switched off when the gantry is at 270; otherwise it is
                // left as it was, not forced on.
                if (deviceBackEnd.isPOSSGantryAt270()) {
                    deviceBackEnd.setEnableGantryMotionPMS(false);
                }

                setReturnValueSuccess();
            }
        };
    }

    public StepAOperation(AutoNozzleSwitcherController pController) {
        super(
            getOutputsOperation(pController),
            new WaitForSequenceOperation(pController),
            (SequenceOperation.NextOperationFactory) pPreviousOperation -> {
                // The direction of the request alone picks the next step; both branches leave step
                // A.
                if (((WaitForSequenceOperation) pPreviousOperation).isSequencePBSToDS()) {
                    return new StepAToBOperation(pController);
                } else {
                    return new StepAToPBSOperation(pController);
                }
            });
    }

    public static OperationFactory<StepAOperation> factory() {
        return StepAOperation::new;
    }
}
