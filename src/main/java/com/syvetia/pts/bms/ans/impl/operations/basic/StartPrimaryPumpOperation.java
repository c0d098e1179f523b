/*
 * Switches the primary pump on and reports success at once, without waiting for the pump to
 * confirm. StartPumpingOperation checks the pump status later in its own sequence.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;

/**
 * Start the primary pump.
 *
 */
public class StartPrimaryPumpOperation extends AbstractOperation {

    public StartPrimaryPumpOperation(AutoNozzleSwitcherController pController) {
        super("Start the primary pump", pController);
    }

    @Override
    public void onStart() {
        controller().getVacuumBackEnd().setPrimaryPumpCmd(true);
        setReturnValueSuccess();
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        AutoNozzleSwitcherController ctl = controller();
        PBSQuadsBackEnd quadsBE = ctl.getPBSQuadsBackEnd();
        // RM vacuum lock must be inserted, plus either the SM lock inserted with quads in, or the drawer in
        boolean locksCondition = ctl.isParamVacuumRMLocksInserted()
                && (ctl.isParamVacuumSMLocksInserted() && quadsBE.getState() == PBSQuadsBackEnd.QuadsState.IN
                        || ctl.getRMDrawerBackEnd().getState() == RMDrawerBackEnd.DrawerState.IN);
        // Because && binds tighter than ||, having the RM lock inserted, the SM lock not inserted
        // and the drawer IN still gives true. The venting valve command must also be off.
        return super.isPrerequisiteFulfilled() && !ctl.getVacuumBackEnd().isEnableVentingValveCmd() && locksCondition;
    }

}
