/*
 * Locks the PBS quads. It sets the lock command, then waits within the controller's lock time
 * limit for the backend to report locked, re-checking when either lock limit switch changes. If
 * the periodic check fails, the commands are reversed to unlock. It starts only in a gantry room
 * with the quads at an end position.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;

/**
 * Lock quads.
 * <p>
 * Prerequisites: room type is "gantry" (for Quads) and quads are either in or out position
 * <p>
 * Fails if it cannot resolve the position in time
 * <p>
 * On fail:
 * <p>
 * Unlock quads
 */
public class LockQuadsOperation extends TimeoutOperation {

    public LockQuadsOperation(AutoNozzleSwitcherController pController) {
        super("Lock PBS quads", pController.getMaxDurationLock(), new WaitForPropertyOperation<>(
                        "Waiting for quads to lock", pController, PBSQuadsBackEnd::isLocked,
                        pController.getPBSQuadsBackEnd(), "lockedLimitSwitch", "unlockedLimitSwitch"), null);
    }

    @Override
    public void onStart() {
        super.onStart();
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Unlock is cleared before lock is raised, so the two opposing commands are never both
        // true.
        quadsBackEnd.setUnlockCmd(false);
        quadsBackEnd.setLockCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Same ordering in reverse: lock is cleared first, then unlock is raised, which returns
        // the quads to unlocked.
        quadsBackEnd.setLockCmd(false);
        quadsBackEnd.setUnlockCmd(true);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Quads exist only in a "gantry" room. They must be fully inserted or fully retracted, not
        // between positions.
        return super.isPrerequisiteFulfilled() && "gantry".equals(controller().getDeviceBackEnd().getRoomType())
                && (quadsBackEnd.isInserted() || quadsBackEnd.isRetracted());
    }

    public static OperationFactory<LockQuadsOperation> factory() {
        // The constructor reference lets callers create new instances from the controller alone.
        return LockQuadsOperation::new;
    }
}
