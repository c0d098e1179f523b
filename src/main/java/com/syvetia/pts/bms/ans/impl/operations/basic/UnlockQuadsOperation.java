/*
 * Unlocks the PBS quads within the controller's maximum lock duration. An interruptible sequence
 * waits until the quads back end reports unlocked, judged from its locked and unlocked limit
 * switch properties, then waits an unlock confirmation delay. The unlocked state it produces is
 * required by both quad move operations before they start, and RetractQuadsOperation runs this
 * step first.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Unlock the Quads.
 *
 */
public class UnlockQuadsOperation extends TimeoutOperation {

    public UnlockQuadsOperation(AutoNozzleSwitcherController pController) {
        super("Unlock PBS quads", pController.getMaxDurationLock(),
                new SequenceOperation.InterruptibleSequenceOperation(
                        new WaitForPropertyOperation<>("Waiting for quads to unlock",
                                pController, PBSQuadsBackEnd::isUnlocked, pController.getPBSQuadsBackEnd(),
                                "lockedLimitSwitch", "unlockedLimitSwitch"),
                        new WaitOperation("Waiting unlocking confirmation", pController,
                                pController.getDurationConfirmQuadsUnlock())),
                null);
    }

    @Override
    public void onStart() {
        super.onStart();
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Lock is cleared before unlock is set, so the opposing commands are never both true from
        // this method.
        quadsBackEnd.setLockCmd(false);
        quadsBackEnd.setUnlockCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Unlike the move operations, a failed periodic check here reverses the action: unlock is
        // cleared and lock is commanded again.
        quadsBackEnd.setUnlockCmd(false);
        quadsBackEnd.setLockCmd(true);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        // A null room type fails the first check without throwing, and the gantry must also be at
        // its correct position.
        return super.isPrerequisiteFulfilled()
                && "gantry".equals(controller().getDeviceBackEnd().getRoomType())
                && controller().getDeviceBackEnd().isGantryAtCorrectPosition()
                // RM and Quads vacuum lock should be retracted to perform this operation.
                && controller().getRMDrawerBackEnd().getState() == RMDrawerBackEnd.DrawerState.OUT
                && controller().isVacuumLocksRetracted();
    }

    public static OperationFactory<UnlockQuadsOperation> factory() {
        return UnlockQuadsOperation::new;
    }

}
