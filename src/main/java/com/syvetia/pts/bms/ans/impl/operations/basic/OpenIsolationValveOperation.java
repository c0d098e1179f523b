/*
 * Commands the isolation valve open and waits, within the controller's maximum open duration,
 * until the vacuum back end reports it opened from its opened and closed limit switch properties.
 * The start is allowed only when the back end reports balanced pressures.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.IsolationValveBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;

/**
 * Open the isolation valve.
 *
 */
public class OpenIsolationValveOperation extends TimeoutOperation {

    public OpenIsolationValveOperation(AutoNozzleSwitcherController pController) {
        super("Open isolation valve", pController.getMaxDurationOpenIsv(),
                new WaitForPropertyOperation<>("Waiting for isolation valve to open", pController,
                        IsolationValveBackEnd::isIsolationValveOpened, pController.getVacuumBackEnd(),
                        "isolationValveOpenedLimitSwitch", "isolationValveClosedLimitSwitch"),
                null);
    }

    @Override
    public void onStart() {
        super.onStart();
        controller().getVacuumBackEnd().setOpenIsolationValveCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        // The open command is withdrawn when the periodic check fails, so the valve is not left
        // commanded open.
        controller().getVacuumBackEnd().setOpenIsolationValveCmd(false);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        return super.isPrerequisiteFulfilled() && controller().getVacuumBackEnd().isPressuresBalanced();
    }

}
