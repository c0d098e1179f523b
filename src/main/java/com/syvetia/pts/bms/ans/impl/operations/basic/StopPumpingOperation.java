/*
 * Stops the turbo pump, then the primary pump, waits the controller's pump duration, and finally
 * verifies the pump status. The turbo goes first because StopPrimaryPumpOperation requires the
 * turbo command to be off.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Stop pumping. This operation runs the necessary basic operations to stop the pumps.
 *
 */
public class StopPumpingOperation extends SequenceOperation {

    public StopPumpingOperation(AutoNozzleSwitcherController pController) {
        // @formatter:off
        super("Stop pumping",
                new StopTurboPumpOperation(pController),
                new StopPrimaryPumpOperation(pController),
                new WaitOperation("Waiting for pumps to stop", pController, pController.getPumpDuration()),
                new WaitForPropertyOperation.ConditionVerifier.ConditionVerifyOperation("Checking pumps status", pController,
                        pObject -> {
                            VacuumBackEnd vacuumBackEnd = pObject.controller().getVacuumBackEnd();
                            // The verification passes only when the primary pump reports off and
                            // the turbo reports OK.
                            return   !vacuumBackEnd.isPrimaryPumpOn() && vacuumBackEnd.isTurboOk();
                        }, null)
        );
        // @formatter:on

    }

}
