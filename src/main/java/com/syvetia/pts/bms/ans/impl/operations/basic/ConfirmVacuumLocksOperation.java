/*
 * Asks the operator to confirm that both vacuum locks are retracted. On start, the operation
 * registers itself with the controller as the pending confirmation, then waits for userConfirm.
 * The answer is either success or the RETRACT_VACUUM_LOCKS failure, and the pending confirmation
 * is cleared in both cases.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

import org.springframework.util.Assert;

/**
 * Manually confirm that the vacuum locks are in retracted state.
 * <p>
 * Fails if user does not confirm OK
 */
public class ConfirmVacuumLocksOperation extends AbstractOperation {

    public ConfirmVacuumLocksOperation(AutoNozzleSwitcherController pController) {
        super("Vacuum locks retraction confirmation", pController);
    }

    public String getConfirmMessage() {
        String roomType = controller().getDeviceBackEnd().getRoomType();
        // Only the exact room type "gantry" gets the pit wording; any other value gets "subzone".
        // A null room type throws here because equals is called on it.
        String area = roomType.equals("gantry") ? "gantry pit" : "subzone";

        return String.format("Please confirm that both vacuum locks are retracted, then secure the %s.", area);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Holds this operation as the pending confirmation until userConfirm clears it.
        controller().setUserConfirm(this);
    }

    public void userConfirm(boolean pIsConfirmed) {
        // Spring's Assert throws IllegalArgumentException if the answer arrives when the operation
        // is not running.
        Assert.isTrue(isRunning());
        controller().setUserConfirm(null);
        if (pIsConfirmed) {
            setReturnValueSuccess();
        } else {
            setReturnValueFailure(Failure.RETRACT_VACUUM_LOCKS);
        }
    }

}
