/*
 * Turns on gantry motion and succeeds at once, but only when the PBS quads are locked.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/** Enable the gantry motion. */
public class EnableGantryMotionOperation extends AbstractOperation {

    public EnableGantryMotionOperation(AutoNozzleSwitcherController pController) {
        super("Enable gantry motion", pController);
    }

    @Override
    public void onStart() {
        controller().getDeviceBackEnd().setEnableGantryMotionPMS(true);
        setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        // Gantry motion may be enabled only while the quads report locked. The base prerequisite
        // is not consulted.
        return controller().getPBSQuadsBackEnd().isLocked();
    }
}
