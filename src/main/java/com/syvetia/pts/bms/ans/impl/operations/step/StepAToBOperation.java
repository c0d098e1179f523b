/*
 * Moves from step A to step B and ends in NozzleState.StepB. The sequence stops pumping, enables
 * venting, then retracts the RM and SM vacuum locks and confirms them. Each of the three stages is
 * wrapped in an OnFailOperation with its own Failure, so a fault is reported by the stage where it
 * happened.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.OnFailOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.ConfirmVacuumLocksOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.EnableVentingOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractRMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractSMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StopPumpingOperation;

/**
 * Going from A to B
 */
public class StepAToBOperation extends WorkflowOperationWrapper {
    public StepAToBOperation(AutoNozzleSwitcherController pController) {
        super(mainOperation(pController), NozzleState.StepB);
    }

    private static Operation mainOperation(AutoNozzleSwitcherController pController) {
        // The two retractions and the confirmation are grouped into one sequence, so a failure in
        // any of them is reported as RETRACT_VACUUM_LOCKS.
        Operation retractVacuumOp = new SequenceOperation(
                new RetractRMVacuumLockOperation(pController),
                new RetractSMVacuumLockOperation(pController),
                new ConfirmVacuumLocksOperation(pController));

        // The sequence fixes the order: venting starts only after stopping the pumps succeeds, and
        // the locks are retracted only after venting is enabled.
        return new SequenceOperation(
                new OnFailOperation(new StopPumpingOperation(pController), null, Failure.STOP_PUMPING),
                new OnFailOperation(new EnableVentingOperation(pController), null, Failure.VENTING),
                new OnFailOperation(retractVacuumOp, null, Failure.RETRACT_VACUUM_LOCKS));
    }
}
