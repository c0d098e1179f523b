/*
 * Switches the primary pump off and reports success immediately.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/**
 * Stop the primary pump.
 *
 */
public class StopPrimaryPumpOperation extends AbstractOperation {

    public StopPrimaryPumpOperation(AutoNozzleSwitcherController pController) {
        super("Stop the primary pump", pController);
    }

    @Override
    public void onStart() {
        controller().getVacuumBackEnd().setPrimaryPumpCmd(false);
        setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        // Refused while the turbo command is still on, so StopTurboPumpOperation must run first,
        // as it does in StopPumpingOperation and in the StartPumpingOperation fail branch.
        return super.isPrerequisiteFulfilled() && !controller().getVacuumBackEnd().isTurboPumpCmd();
    }

}
