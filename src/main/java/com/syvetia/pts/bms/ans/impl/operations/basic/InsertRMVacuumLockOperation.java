/*
 * Inserts the RM and quads vacuum lock. The base class gets the insert wait time, the inserted and
 * retracted pneumatic switches, and the INSERT_VACUUM_LOCKS failure. This class sets the pneumatic
 * commands on start, records the inserted flag on success, and requires the drawer or the quads to
 * be in.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

public class InsertRMVacuumLockOperation extends VacuumLockOperation {

    public InsertRMVacuumLockOperation(AutoNozzleSwitcherController pController) {
        super("Insert RM and Quads vacuum lock", pController, pController.getDurationWaitInsertVacuumLock(),
                VacuumBackEnd.VacuumLockPneumaticSwitches.RMQuadsInserted,
                VacuumBackEnd.VacuumLockPneumaticSwitches.RMQuadsRetracted, Failure.INSERT_VACUUM_LOCKS);
    }

    @Override
    public void onStart() {
        super.onStart();
        VacuumBackEnd backEnd = controller().getVacuumBackEnd();
        // The retracted flag is cleared before motion starts. The retract command is dropped
        // before insert is raised, so the two are never requested together.
        controller().setParamVacuumRMLocksRetracted(false);
        backEnd.setRetractRMVacuumLockCmd(false);
        backEnd.setInsertRMVacuumLockCmd(true);
    };

    @Override
    public void setReturnValueSuccess() {
        // The inserted flag is recorded before the base success handling runs.
        controller().setParamVacuumRMLocksInserted(true);
        super.setReturnValueSuccess();
    };

    @Override
    public boolean isPrerequisiteFulfilled() {
        RMDrawerBackEnd rmDrawerBackEnd = controller().getRMDrawerBackEnd();
        PBSQuadsBackEnd pbsQuadsBackEnd = controller().getPBSQuadsBackEnd();
        // The prerequisite holds if either the RM drawer or the PBS quads are IN; both need not be
        // in.
        return super.isPrerequisiteFulfilled()
                && (rmDrawerBackEnd.getState() == RMDrawerBackEnd.DrawerState.IN
                        || pbsQuadsBackEnd.getState() == PBSQuadsBackEnd.QuadsState.IN);
    };
}
