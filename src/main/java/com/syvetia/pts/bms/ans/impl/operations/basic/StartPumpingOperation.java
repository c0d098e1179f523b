/*
 * Brings the nozzle to low pressure through five steps in order: start the primary pump, wait for
 * turbo-level low pressure, start the turbo, wait the pump duration, then verify both pumps. The
 * order matters because StartTurboPumpOperation's prerequisite needs the primary pump on and
 * isLowPressureTurbo true, which the first two steps establish.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.OnFailOperation;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Start pumping. This operation runs the necessary basic operations to pump the nozzle to low pressure.
 *
 */
public class StartPumpingOperation extends SequenceOperation {

    public StartPumpingOperation(AutoNozzleSwitcherController pController) {
        // @formatter:off
        super("Start pumping",
                new StartPrimaryPumpOperation(pController),
                waitTurboPressureOperation(pController),
                new StartTurboPumpOperation(pController),
                new WaitOperation("Waiting for the turbo pump to start", pController, pController.getPumpDuration()),
                checkPumpsOk(pController)
        );
        // @formatter:on
    }

    /**
     * If the primary pump is not on or the turbo is not OK, the fail branch stops the turbo before
     * the primary pump, since StopPrimaryPumpOperation refuses to start while the turbo command is
     * on.
     */
    private static Operation checkPumpsOk(AutoNozzleSwitcherController pController) {
        Operation checkOp = new WaitForPropertyOperation.ConditionVerifier.ConditionVerifyOperation(
                "Check pumps status", pController, pObject -> {
            VacuumBackEnd vacuumBackEnd = pObject.controller().getVacuumBackEnd();
            return vacuumBackEnd.isTurboOk() && vacuumBackEnd.isPrimaryPumpOn();
        }, null);
        Operation failOp = new SequenceOperation(new StopTurboPumpOperation(pController),
                new StopPrimaryPumpOperation(pController));
        return new OnFailOperation(checkOp, failOp);
    }

    private static Operation waitTurboPressureOperation(AutoNozzleSwitcherController pController) {
        // The wait on the vacuumLevelP2 property is bounded by the controller's maximum pump
        // duration.
        return new TimeoutOperation(pController.getMaxDurationPump(),
                new WaitForPropertyOperation<>("Waiting for low pressure (turbo pump)",
                        pController, VacuumBackEnd::isLowPressureTurbo, pController.getVacuumBackEnd(),
                        "vacuumLevelP2"),
                null);
    }

}
