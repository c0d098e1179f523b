/*
 * Goes back from step B to step A and ends in NozzleState.StepA. It inserts the RM and SM vacuum
 * locks, disables venting, starts pumping, and then checks the pumping. This largely reverses
 * StepAToBOperation.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.OnFailOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.CheckVacuumPumpingOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.DisableVentingOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.InsertRMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.InsertSMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StartPumpingOperation;

/**
 * Going from B to A
 */
public class StepBToAOperation extends WorkflowOperationWrapper {
    public StepBToAOperation(AutoNozzleSwitcherController pController) {
        super(getMainOp(pController), NozzleState.StepA);
    }

    private static Operation getMainOp(AutoNozzleSwitcherController pController) {
        // Only the start of pumping is wrapped to report Failure.VACUUM_PUMPING. The inserts, the
        // venting change and the final check are not wrapped, so they report their own outcomes.
        // Pumping is started only after the locks are inserted and venting is disabled.
        return new SequenceOperation(
                new InsertRMVacuumLockOperation(pController),
                new InsertSMVacuumLockOperation(pController),
                new DisableVentingOperation(pController),
                new OnFailOperation(new StartPumpingOperation(pController), null, Failure.VACUUM_PUMPING),
                new CheckVacuumPumpingOperation(pController, false));
    }
}
