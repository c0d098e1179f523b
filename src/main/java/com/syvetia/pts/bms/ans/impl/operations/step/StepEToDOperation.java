/*
 * StepE-to-StepD transition. It stops pumping, enables venting, then retracts both vacuum locks
 * and confirms their position. Each of the three stages is wrapped in an OnFailOperation, so a
 * failure names the stage that failed.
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

public class StepEToDOperation extends WorkflowOperationWrapper
{
    public StepEToDOperation(final AutoNozzleSwitcherController pController) {
        super(getMainOperation(pController), NozzleState.StepD);
    }

    private static Operation getMainOperation(final AutoNozzleSwitcherController pController)
    {
        // The RM lock is retracted, then the SM lock, and only then are the locks confirmed. The
        // three steps share one failure tag, Failure.RETRACT_VACUUM_LOCKS.
        Operation retractVacuumOp = new SequenceOperation(
            new RetractRMVacuumLockOperation(pController),
            new RetractSMVacuumLockOperation(pController),
            new ConfirmVacuumLocksOperation(pController));

        // Pumping is stopped before venting is enabled, and both happen before the locks are
        // retracted.
        return new SequenceOperation(
                new OnFailOperation(new StopPumpingOperation(pController),
                                    null,
                                    Failure.STOP_PUMPING),
                new OnFailOperation(new EnableVentingOperation(pController),
                                    null,
                                    Failure.VENTING),
                new OnFailOperation(retractVacuumOp,
                                    null,
                                    Failure.RETRACT_VACUUM_LOCKS));
    }
}
