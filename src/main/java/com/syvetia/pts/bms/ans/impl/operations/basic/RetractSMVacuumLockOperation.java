/*
 * Retracts the SM vacuum lock through the shared VacuumLockOperation logic, which receives a wait
 * duration, SMExtracted as the target switch, SMInserted as the opposite switch and the failure
 * code. The start requires the chamber at atmospheric pressure.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

/**
 * Retract SM vacuum lock.
 *
 */
public class RetractSMVacuumLockOperation extends VacuumLockOperation {

    public RetractSMVacuumLockOperation(AutoNozzleSwitcherController pController) {
        super("Retract SM vacuum lock", pController, pController.getDurationWaitRetractVacuumLock(),
                VacuumBackEnd.VacuumLockPneumaticSwitches.SMExtracted,
                VacuumBackEnd.VacuumLockPneumaticSwitches.SMInserted, Failure.RETRACT_VACUUM_LOCKS);
    }

    @Override
    public void onStart() {
        super.onStart();
        VacuumBackEnd backEnd = controller().getVacuumBackEnd();
        // Insert is cleared before retract is set. The inserted flag drops now, while the
        // retracted flag waits for setReturnValueSuccess, so both flags read false mid-motion.
        controller().setParamVacuumSMLocksInserted(false);
        backEnd.setInsertSMVacuumLockCmd(false);
        backEnd.setRetractSMVacuumLockCmd(true);
    }

    @Override
    public void setReturnValueSuccess() {
        controller().setParamVacuumSMLocksRetracted(true);
        super.setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        return super.isPrerequisiteFulfilled() && controller().getVacuumBackEnd().isChamberAtmosphericPressure();
    }

}
