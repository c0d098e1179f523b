/*
 * Turns off gantry motion and succeeds at once on start, with no prerequisite.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/** Disable the gantry motion. */
public class DisableGantryMotionOperation extends AbstractOperation {

    public DisableGantryMotionOperation(AutoNozzleSwitcherController pController) {
        super("Disable gantry motion", pController);
    }

    @Override
    public void onStart() {
        controller().getDeviceBackEnd().setEnableGantryMotionPMS(false);
        // Nothing needs to be waited for, so the operation finishes in the same call that sent the
        // command.
        setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        // Disabling gantry motion is always allowed
        return true;
    }
}
