/*
 * Drives the PBS quads out of the beam path, bounded by the controller's maximum quads duration.
 * An interruptible sequence waits until the quads back end reports retracted, judged from its in
 * and out limit switch properties, then waits a confirmation delay. RetractQuadsOperation runs it
 * between unlocking and locking, and that unlock step establishes the isUnlocked condition checked
 * in isPrerequisiteFulfilled.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.InterruptibleOperation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Move the quads out of the beam path.
 *
 */
public class MoveQuadsOutOfBeamOperation extends TimeoutOperation {

    public MoveQuadsOutOfBeamOperation(AutoNozzleSwitcherController pController) {
        super("Moving PBS quads out of beam path", pController.getMaxDurationQuads(),
                new SequenceOperation.InterruptibleSequenceOperation(getWaitSwitchesOperation(pController),
                        new WaitOperation("Waiting for end of motion", pController,
                                pController.getDurationConfirmQuadsLimitSwitch())),
                null);
    }

    private static InterruptibleOperation getWaitSwitchesOperation(AutoNozzleSwitcherController pController) {
        return new WaitForPropertyOperation<>(
                "Waiting for quads to move out of beam path", pController, PBSQuadsBackEnd::isRetracted,
                pController.getPBSQuadsBackEnd(), "inLimitSwitch", "outLimitSwitch");
    }

    @Override
    public void onStart() {
        super.onStart();
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Insert is cleared before retract is set, so the two opposite commands are never both
        // true from this method.
        quadsBackEnd.setInsertCmd(false);
        quadsBackEnd.setRetractCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Only the retract command is dropped, leaving the quads uncommanded rather than reversing
        // them.
        quadsBackEnd.setRetractCmd(false);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        RMDrawerBackEnd drawerBackEnd = controller().getRMDrawerBackEnd();
        // Besides the gantry room, unlocked quads, drawer OUT and retracted vacuum locks, the
        // chamber must be at atmospheric pressure. A null room type fails the first check rather
        // than throwing.
        return super.isPrerequisiteFulfilled()
                && "gantry".equals(controller().getDeviceBackEnd().getRoomType())
                && controller().getVacuumBackEnd().isChamberAtmosphericPressure()
                && controller().getPBSQuadsBackEnd().isUnlocked()
                && drawerBackEnd.getState() == RMDrawerBackEnd.DrawerState.OUT
                && controller().isVacuumLocksRetracted();
    }

    public static OperationFactory<MoveQuadsOutOfBeamOperation> factory() {
        return MoveQuadsOutOfBeamOperation::new;
    }

}
