/*
 * Closes the isolation valve by clearing its open command, then waits for the backend to report
 * the valve closed, within the controller's close-valve time limit. The wait re-checks whenever
 * either valve limit-switch property changes. If the periodic check fails, the open command is set
 * back to true.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.IsolationValveBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;

/**
 * Close the isolation valve.
 * <p>
 * Prerequisites: None
 * <p>
 * Does not fail
 * <p>
 * On fail:
 * <p>
 * Open isolation valve
 */
public class CloseIsolationValveOperation extends TimeoutOperation {

    public CloseIsolationValveOperation(AutoNozzleSwitcherController pController) {
        super("Close isolation valve", pController.getMaxDurationCloseIsv(), new WaitForPropertyOperation<>(
                        "Waiting for isolation valve to close", pController,
                        IsolationValveBackEnd::isIsolationValveClosed, pController.getVacuumBackEnd(),
                        "isolationValveOpenedLimitSwitch", "isolationValveClosedLimitSwitch"), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The valve is driven only through the open command, so closing means setting that command
        // to false.
        controller().getVacuumBackEnd().setOpenIsolationValveCmd(false);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        // Runs when the periodic check fails, and commands the valve open again.
        controller().getVacuumBackEnd().setOpenIsolationValveCmd(true);
    }
}
