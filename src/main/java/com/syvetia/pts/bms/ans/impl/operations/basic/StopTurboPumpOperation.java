/*
 * Switches the turbo pump command off and reports success in the same call, with only the base
 * prerequisite check.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/**
 * Stop the turbo pump.
 *
 */
public class StopTurboPumpOperation extends AbstractOperation {

    public StopTurboPumpOperation(AutoNozzleSwitcherController pController) {
        super("Stop turbo pump", pController);
    }

    @Override
    public void onStart() {
        controller().getVacuumBackEnd().setTurboPumpCmd(false);
        setReturnValueSuccess();
    }

}
