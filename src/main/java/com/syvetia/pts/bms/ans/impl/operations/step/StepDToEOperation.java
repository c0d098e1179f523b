/*
 * StepD-to-StepE transition that ends in StepE. It inserts the RM vacuum lock, retracts the SM
 * vacuum lock, disables venting, starts pumping and then checks that pumping works. The
 * two-argument wrapper constructor used here passes no recovery action.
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
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractSMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StartPumpingOperation;

public class StepDToEOperation extends WorkflowOperationWrapper
{
    public StepDToEOperation(final AutoNozzleSwitcherController pController)
    {
        super(getMainOperation(pController), NozzleState.StepE);
    }

    private static Operation getMainOperation(final AutoNozzleSwitcherController pController)
    {
        // Order matters: venting is disabled before pumping starts. Only the pump start is wrapped
        // in an OnFailOperation, so its failure carries Failure.VACUUM_PUMPING.
        return new SequenceOperation(
             new InsertRMVacuumLockOperation(pController),
             new RetractSMVacuumLockOperation(pController),
             new DisableVentingOperation(pController), // disable venting
             new OnFailOperation(new StartPumpingOperation(pController), null, Failure.VACUUM_PUMPING),
             new CheckVacuumPumpingOperation(pController, true)
        );
    }
}
