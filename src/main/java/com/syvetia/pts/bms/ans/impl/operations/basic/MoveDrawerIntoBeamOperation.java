/*
 * Drives the RM drawer into the beam path. It sets the insert command, waits until the drawer
 * state reads IN, then waits a further fixed confirmation time, all within the drawer time limit.
 * If the periodic check fails, only the insert command is dropped. It starts only when the quads
 * cannot block it and the vacuum locks are retracted.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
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
 * Insert the drawer into the beam.
 * <p>
 * Prerequisites: (room type is "fixed" or quads state is 'out') and both vacuum locks are in their retraction position
 * <p>
 * Fails if the drawer is not in its fully inserted position in time
 * <p>
 * On fail:
 * <p>
 * Stops the drawer insertion command
 */
public class MoveDrawerIntoBeamOperation extends TimeoutOperation {

    public MoveDrawerIntoBeamOperation(AutoNozzleSwitcherController pController) {
        // The extra wait after the state reads IN uses the RM limit-switch confirmation duration.
        // That time counts against the same drawer timeout as the motion itself.
        super("Move drawer into beam path", pController.getMaxDurationDrawer(), new SequenceOperation.InterruptibleSequenceOperation(
                        getWaitSwitchesOperation(pController), new WaitOperation("Waiting for end of drawer motion",
                                pController, pController.getDurationConfirmRMLimitSwitch())), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RMDrawerBackEnd drawerBackEnd = controller().getRMDrawerBackEnd();
        drawerBackEnd.setRetractCmd(false);
        // Retract is cleared before insert is set, so the drawer never gets both commands at once.
        drawerBackEnd.setInsertCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        // The drawer stops where it is; no retract is issued.
        controller().getRMDrawerBackEnd().setInsertCmd(false);
    }

    private static InterruptibleOperation getWaitSwitchesOperation(AutoNozzleSwitcherController pController) {
        // The condition is re-evaluated on changes to any of the four in/out limit and pressure
        // switches, and it passes only when the drawer state is IN.
        InterruptibleOperation op = new WaitForPropertyOperation<>("Waiting for drawer to move into beam path",
                pController, pDrawerBackEnd -> pDrawerBackEnd.getState() == RMDrawerBackEnd.DrawerState.IN,
                pController.getRMDrawerBackEnd(), "inLimitSwitch", "outLimitSwitch", "inPressureSwitch",
                "outPressureSwitch");
        return op;
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        AutoNozzleSwitcherController ans = controller();
        PBSQuadsBackEnd pbsQuadsBackEnd = ans.getPBSQuadsBackEnd();
        DeviceBackEnd deviceBackEnd = ans.getDeviceBackEnd();
        // A "fixed" room has no quads. In any other room, the quads must be OUT; a state between
        // IN and OUT blocks the move.
        boolean quadsNotInTheWay = "fixed".equals(deviceBackEnd.getRoomType())
                || pbsQuadsBackEnd.getState() == PBSQuadsBackEnd.QuadsState.OUT;
        // The vacuum-lock check is delegated to the controller.
        return super.isPrerequisiteFulfilled() && quadsNotInTheWay && ans.isVacuumLocksRetracted();
    }

    public static OperationFactory<MoveDrawerIntoBeamOperation> factory() {
        // The constructor reference lets callers create a new instance from the controller alone.
        return MoveDrawerIntoBeamOperation::new;
    }
}
