/*
 * Inserts the SM vacuum lock using the base class with the inserted and extracted switches and the
 * INSERT_VACUUM_LOCKS failure. It flips the pneumatic commands on start, marks the lock inserted
 * on success, and requires the PBS quads to be IN.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

public class InsertSMVacuumLockOperation extends VacuumLockOperation {

    public InsertSMVacuumLockOperation(AutoNozzleSwitcherController pController) {
        super("Insert SM vacuum lock", pController, pController.getDurationWaitInsertVacuumLock(),
                VacuumBackEnd.VacuumLockPneumaticSwitches.SMInserted,
                VacuumBackEnd.VacuumLockPneumaticSwitches.SMExtracted, Failure.INSERT_VACUUM_LOCKS);
    }

    @Override
    public void onStart() {
        super.onStart();
        VacuumBackEnd backEnd = controller().getVacuumBackEnd();
        // The retracted flag is cleared first, and retract is dropped before insert is raised, so
        // both commands are never set at once.
        controller().setParamVacuumSMLocksRetracted(false);
        backEnd.setRetractSMVacuumLockCmd(false);
        backEnd.setInsertSMVacuumLockCmd(true);
    }

    @Override
    public void setReturnValueSuccess() {
        controller().setParamVacuumSMLocksInserted(true);
        super.setReturnValueSuccess();
    };

    @Override
    public boolean isPrerequisiteFulfilled() {
        PBSQuadsBackEnd pbsQuadsBackEnd = controller().getPBSQuadsBackEnd();
        // Unlike the RM lock, only the quads state matters here, and the drawer is ignored.
        return super.isPrerequisiteFulfilled() && pbsQuadsBackEnd.getState() == PBSQuadsBackEnd.QuadsState.IN;
    };
}
