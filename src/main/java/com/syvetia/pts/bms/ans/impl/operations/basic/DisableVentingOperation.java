package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Disable venting to allow pumping.
 * <p>
 * Prerequisite: None
 * <p>
 * Does not fail. If fails further pumping will fail
 */
public class DisableVentingOperation extends WaitOperation {

    /**
     * No sensor is checked here. The operation simply waits a fixed time after the close command
     * so the venting valve can settle.
     */
    public DisableVentingOperation(AutoNozzleSwitcherController pController) {
        super("Disable venting", pController, pController.getDurationWaitCloseVentingValve());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the command is cleared. If the valve does not really close, the later pumping check
        // is what detects it.
        controller().getVacuumBackEnd().setEnableVentingValveCmd(false);
    }
}
