package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.InterruptibleOperation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Enable venting and waiting for pressure and time.
 * <p>
 * Prerequisites: Primary pump is off and turbo pump is off
 * <p>
 * Fails if pressure cannot be reached in given time
 */
public class EnableVentingOperation extends TimeoutOperation {

    public EnableVentingOperation(AutoNozzleSwitcherController pController) {
        // The whole venting wait, including any optional confirmation wait, must finish within the
        // maximum venting duration.
        super("Enable venting", pController.getMaxDurationVenting(), getWaitVentingOperation(pController), null);
    }

    /** Wait operation for venting, which might be followed by a wait confirming atmospheric pressure. */
    private static InterruptibleOperation getWaitVentingOperation(AutoNozzleSwitcherController pController) {
        InterruptibleOperation waitOp = new WaitForPropertyOperation<>("Waiting for venting to be completed", pController,
                VacuumBackEnd::isChamberAtmosphericPressure, pController.getVacuumBackEnd(),
                "atAtmosphericPressureSwitch", "belowAtmosphericPressureSwitch");

        // A confirmation duration of zero or less skips the extra wait. Any positive value holds
        // for that long after the pressure switches first report atmospheric pressure.
        if (pController.getDurationConfirmAtmosphericPressure() > 0) {
            return new SequenceOperation.InterruptibleSequenceOperation(waitOp, new WaitOperation("Waiting to reach atmospheric pressure",
                    pController, pController.getDurationConfirmAtmosphericPressure()));
        } else {
            return waitOp;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent's onStart runs before the valve is opened, so timing starts together with
        // venting.
        controller().getVacuumBackEnd().setEnableVentingValveCmd(true);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        // Any of pumps 'on' prevent opening venting valve
        VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();
        // The turbo pump is checked by its command state, not by feedback. A pending turbo start
        // is therefore enough to block venting.
        return super.isPrerequisiteFulfilled() && !vacuumBackEnd.isPrimaryPumpOn()
                && !vacuumBackEnd.isTurboPumpCmd();
    }
}
