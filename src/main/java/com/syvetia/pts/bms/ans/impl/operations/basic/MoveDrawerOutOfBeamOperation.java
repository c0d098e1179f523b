/*
 * Pulls the RM drawer out of the beam path. It sets the retract command, waits until the drawer
 * state reads OUT, then waits a fixed confirmation time, all under the drawer timeout. If the
 * periodic check fails, only the retract command is cleared. It requires atmospheric pressure in
 * the chamber, quads that cannot block it, and retracted vacuum locks.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.InterruptibleOperation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

/**
 * Retract the drawer out of the beam.
 * <p>
 * Prerequisites: Vacuum is released and (room type is "fixed" or quads state is 'out') and both vacuum locks are in
 * their retraction position
 * <p>
 * Fails if the drawer is not in its fully retracted position in time
 * <p>
 * On fail:
 * <p>
 * Stops the drawer retraction command
 */
public class MoveDrawerOutOfBeamOperation extends TimeoutOperation {

    public MoveDrawerOutOfBeamOperation(AutoNozzleSwitcherController pController) {
        // The motion wait and the confirmation wait run in order, and together they must finish
        // within the drawer timeout.
        super("Move drawer out of beam path", pController.getMaxDurationDrawer(), new SequenceOperation.InterruptibleSequenceOperation(
                        getWaitSwitchesOperation(pController), new WaitOperation("Waiting for end of drawer motion",
                                pController, pController.getDurationConfirmRMLimitSwitch())), null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        RMDrawerBackEnd drawerBackEnd = controller().getRMDrawerBackEnd();
        drawerBackEnd.setInsertCmd(false);
        // Insert is cleared before retract is set, so the opposing commands never overlap.
        drawerBackEnd.setRetractCmd(true);
    }

    @Override
    protected void onPeriodicCheckFailed() {
        // The drawer halts in place; no insert command is issued.
        controller().getRMDrawerBackEnd().setRetractCmd(false);
    }

    private static InterruptibleOperation getWaitSwitchesOperation(AutoNozzleSwitcherController pController) {
        // The condition is re-checked on changes to the four in/out limit and pressure switches,
        // and it passes only when the drawer state is OUT.
        InterruptibleOperation op = new WaitForPropertyOperation<>("Waiting for drawer to move out of beam path",
                pController, pDrawerBackEnd -> pDrawerBackEnd.getState() == RMDrawerBackEnd.DrawerState.OUT,
                pController.getRMDrawerBackEnd(), "inLimitSwitch", "outLimitSwitch", "inPressureSwitch",
                "outPressureSwitch");
        return op;
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        AutoNozzleSwitcherController ans = controller();
        PBSQuadsBackEnd pbsQuadsBackEnd = ans.getPBSQuadsBackEnd();
        VacuumBackEnd vacuumBackEnd = ans.getVacuumBackEnd();
        DeviceBackEnd deviceBackEnd = ans.getDeviceBackEnd();
        // Quads matter only outside a "fixed" room, where they must be fully OUT.
        boolean quadsNotInTheWay = "fixed".equals(deviceBackEnd.getRoomType())
                || pbsQuadsBackEnd.getState() == PBSQuadsBackEnd.QuadsState.OUT;
        // Unlike insertion, retraction also requires the chamber to report atmospheric pressure.
        // If the chamber is still under vacuum, the prerequisite fails.
        return super.isPrerequisiteFulfilled() && vacuumBackEnd.isChamberAtmosphericPressure() && quadsNotInTheWay
                && ans.isVacuumLocksRetracted();
    }

    public static OperationFactory<MoveDrawerOutOfBeamOperation> factory() {
        // The constructor reference lets callers create a new instance from the controller alone.
        return MoveDrawerOutOfBeamOperation::new;
    }
}
