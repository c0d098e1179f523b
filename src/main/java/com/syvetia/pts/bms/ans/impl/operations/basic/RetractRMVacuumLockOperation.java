/*
 * Retracts the RM and quads vacuum lock through the shared VacuumLockOperation logic, which
 * receives a wait duration, the expected RMQuadsRetracted switch, the opposite RMQuadsInserted
 * switch and the failure code. The start requires the chamber at atmospheric pressure.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

/**
 * Retract RM vacuum lock.
 *
 */
public class RetractRMVacuumLockOperation extends VacuumLockOperation {

    public RetractRMVacuumLockOperation(AutoNozzleSwitcherController pController) {
        super("Retract RM and Quads vacuum lock", pController, pController.getDurationWaitRetractVacuumLock(),
                VacuumBackEnd.VacuumLockPneumaticSwitches.RMQuadsRetracted,
                VacuumBackEnd.VacuumLockPneumaticSwitches.RMQuadsInserted, Failure.RETRACT_VACUUM_LOCKS);
    }

    @Override
    public void onStart() {
        super.onStart();
        VacuumBackEnd backEnd = controller().getVacuumBackEnd();
        // The inserted flag is cleared at start but the retracted flag is set only on success, so
        // during the motion both controller flags read false.
        controller().setParamVacuumRMLocksInserted(false);
        backEnd.setInsertRMVacuumLockCmd(false);
        backEnd.setRetractRMVacuumLockCmd(true);
    }

    @Override
    public void setReturnValueSuccess() {
        controller().setParamVacuumRMLocksRetracted(true);
        super.setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        return super.isPrerequisiteFulfilled() && controller().getVacuumBackEnd().isChamberAtmosphericPressure();
    }

}
