package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.InterruptibleOperation;
import com.syvetia.pts.bms.ans.impl.operations.OnFailOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.PeriodicCheckOperation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;

/**
 * Checks the pumping into vacuum.
 * <p>
 * Fails if the pressures of the vacuum chambers do not balance out in time
 * <p>
 * On fail:
 * <p>
 * Stops the turbo pump
 * <p>
 * Stops the primary pump
 */
public class CheckVacuumPumpingOperation extends OnFailOperation {

    /**
     * The pumping time limit depends on the mode: true selects the DS maximum duration and false
     * the PBS one. On either failure, the turbo pump and then the primary pump are stopped.
     */
    public CheckVacuumPumpingOperation(AutoNozzleSwitcherController pController, boolean pIsUSDS) {
        super(pumpWithTimeoutOp(pController,
                pIsUSDS ? pController.getMaxDurationVacuumDS() : pController.getMaxDurationVacuumPBS()),
                failOp(pController));
    }

    /** Wait operation additionally checking that the primary pump is running on. */
    private static Operation pumpWithTimeoutOp(AutoNozzleSwitcherController pController, long pMaxDurationVacuum) {
        // The periodic check ends pumping with VACUUM_PUMPING as soon as the primary pump reads
        // off. It does not wait for the pressure balance or the timeout.
        InterruptibleOperation waitAndCheck = new PeriodicCheckOperation(waitAndCheckProfileOp(pController),
                Failure.VACUUM_PUMPING) {
            @Override
            protected boolean isPeriodicCheckOk() {
                boolean isOk = controller().getVacuumBackEnd().isPrimaryPumpOn();
                // The pump-state check comes first, so a stopped primary pump is reported before
                // any check made by the parent class.
                if (!isOk) {
                    LOGGER.warn("Primary pump expected to be 'on' during pumping");
                    return false;
                }
                return super.isPeriodicCheckOk();
            }
        };

        // If the pressures do not balance within the limit, the outer timeout reports
        // VACUUM_DURATION. This is kept separate from VACUUM_PUMPING, which means the pump was
        // off.
        return new TimeoutOperation(pMaxDurationVacuum, waitAndCheck, Failure.VACUUM_DURATION);
    }

    /**
     * Wait for chamber pressure sensors to report same pressure level.
     */
    private static InterruptibleOperation waitAndCheckProfileOp(AutoNozzleSwitcherController pController) {
        // The operation re-evaluates only when vacuumLevelP1 or vacuumLevelP2 changes. A new
        // pressure source needs its property name added to this list.
        return new WaitForPropertyOperation<>("Waiting for high vacuum", pController,
                VacuumBackEnd::isPressuresBalanced, pController.getVacuumBackEnd(), "vacuumLevelP1",
                "vacuumLevelP2");
    }

    private static Operation failOp(AutoNozzleSwitcherController pController) {
        // The turbo pump is stopped before the primary pump.
        return new SequenceOperation(new StopTurboPumpOperation(pController), new StopPrimaryPumpOperation(pController));
    }
}
