/*
 * Drives the PBS quads into the beam path, bounded by the controller's maximum quads duration. An
 * interruptible sequence waits until the quads back end reports inserted, judged from its in and
 * out limit switch properties, then waits a confirmation delay. onStart sends the motion commands,
 * onPeriodicCheckFailed withdraws the insert command, and isPrerequisiteFulfilled gates the start
 * on room, lock, drawer and vacuum lock state.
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
 * Insert the quads into the beam path.
 *
 */
public class MoveQuadsIntoBeamOperation extends TimeoutOperation {

    public MoveQuadsIntoBeamOperation(AutoNozzleSwitcherController pController) {
        super("Moving PBS quads into beam path", pController.getMaxDurationQuads(),
                new SequenceOperation.InterruptibleSequenceOperation(getWaitSwitchesOperation(pController),
                        new WaitOperation("Waiting for end of motion", pController,
                                pController.getDurationConfirmQuadsLimitSwitch())),
                null);
    }

    /**
     * Static because the constructor calls it inside the super argument list, where no instance
     * method may be used.
     */
    private static InterruptibleOperation getWaitSwitchesOperation(AutoNozzleSwitcherController pController) {
        return new WaitForPropertyOperation<>("Waiting for quads to move into of beam path",
                pController, PBSQuadsBackEnd::isInserted, pController.getPBSQuadsBackEnd(), "inLimitSwitch",
                "outLimitSwitch");
    }

    @Override
    public void onStart() {
        super.onStart();
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Retract is cleared before insert is set, so this method never leaves both opposite
        // commands true at once.
        quadsBackEnd.setRetractCmd(false);
        quadsBackEnd.setInsertCmd(true);

    }

    @Override
    protected void onPeriodicCheckFailed() {
        PBSQuadsBackEnd quadsBackEnd = controller().getPBSQuadsBackEnd();
        // Only the insert command is dropped and retract is not set, so the quads are left
        // uncommanded rather than driven back.
        quadsBackEnd.setInsertCmd(false);
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        RMDrawerBackEnd drawerBackEnd = controller().getRMDrawerBackEnd();
        // The constant-first equals makes a null room type yield false instead of throwing, and
        // each later condition is read only if the earlier ones hold.
        return super.isPrerequisiteFulfilled()
                && "gantry".equals(controller().getDeviceBackEnd().getRoomType())
                && controller().getPBSQuadsBackEnd().isUnlocked()
                && drawerBackEnd.getState() == RMDrawerBackEnd.DrawerState.OUT
                && controller().isVacuumLocksRetracted();
    }

    public static OperationFactory<MoveQuadsIntoBeamOperation> factory() {
        return MoveQuadsIntoBeamOperation::new;
    }

}
