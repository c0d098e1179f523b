package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/**
 * Start the turbo pump.
 *
 */
public class StartTurboPumpOperation extends AbstractOperation {

    public StartTurboPumpOperation(AutoNozzleSwitcherController pController) {
        super("Start turbo pump", pController);
    }

    @Override
    public void onStart() {
        // Success is set right after the command is issued. The actual turbo state is checked
        // later by the caller.
        controller().getVacuumBackEnd().setTurboPumpCmd(true);
        setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        VacuumBackEnd backEnd = controller().getVacuumBackEnd();
        return super.isPrerequisiteFulfilled()
        // The primary pump has to be on and the pressure has to be low enough for the turbo
                && backEnd.isPrimaryPumpOn() && backEnd.isLowPressureTurbo();
    }

}
