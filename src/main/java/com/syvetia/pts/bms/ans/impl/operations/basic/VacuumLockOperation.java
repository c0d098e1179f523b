/*
 * Moves a vacuum lock and confirms it through a three-step interruptible sequence. First, a no-op
 * operation carrying the title succeeds at once. Next, a wait for the pneumatic switch pattern
 * runs inside a TimeoutOperation set to pDuration and pFailure. Last, a WaitOperation of the same
 * pDuration has its switch pattern rechecked periodically. Both checks call checkSwitches, so the
 * timed wait and the later verification judge the switches the same way. Subclasses only choose
 * which switch group must read true, which must read false, the duration and the Failure to
 * report.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.PeriodicCheckOperation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;
import com.syvetia.pts.bms.ans.impl.operations.TimeoutOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitForPropertyOperation;
import com.syvetia.pts.bms.ans.impl.operations.WaitOperation;

abstract class VacuumLockOperation extends SequenceOperation.InterruptibleSequenceOperation {
    /*
     * Operation waiting for the result of the pneumatic switches (lock activated, lock inactivated)
     */
    private static class WaitPneumaticSwitchesOperation extends WaitForPropertyOperation<VacuumBackEnd> {
        public WaitPneumaticSwitchesOperation(
                AutoNozzleSwitcherController pAnsController,
                VacuumBackEnd.VacuumLockPneumaticSwitches pActivatedSwitch,
                VacuumBackEnd.VacuumLockPneumaticSwitches pInactivatedSwitch) {
            // The condition is tied to the vacuum back end and to the property string
            // "vacuumLockPneumaticSwitches", which must match the property name that back end
            // exposes for the switch states.
            super("Waiting for vacuum lock pneumatic switches", pAnsController,
                    getVerifier(pActivatedSwitch, pInactivatedSwitch),
                    pAnsController.getVacuumBackEnd(),
                    "vacuumLockPneumaticSwitches");
        }

        private static ConditionVerifier<VacuumBackEnd> getVerifier(
                VacuumBackEnd.VacuumLockPneumaticSwitches pActivatedSwitch,
                VacuumBackEnd.VacuumLockPneumaticSwitches pInactivatedSwitch) {
            // The lambda captures both switch groups, so at check time the verifier only needs the
            // back end it is given.
            return pVacuumBackEnd -> checkSwitches(pVacuumBackEnd, pActivatedSwitch, pInactivatedSwitch);
        }
    }

    /*
     * Operation doing a periodic check once the main wait operation is done
     */
    private static class VerifyPneumaticSwitchesWaitOperation extends PeriodicCheckOperation {
        private final VacuumBackEnd.VacuumLockPneumaticSwitches mActivatedSwitch;
        private final VacuumBackEnd.VacuumLockPneumaticSwitches mInactivatedSwitch;

        public VerifyPneumaticSwitchesWaitOperation(
                String pTitle,
                AutoNozzleSwitcherController pController,
                long pDuration,
                VacuumBackEnd.VacuumLockPneumaticSwitches pActivatedSwitch,
                VacuumBackEnd.VacuumLockPneumaticSwitches pInactivatedSwitch,
                Failure pFailure) {
            // The wrapped WaitOperation only lets pDuration pass; the outcome that can fail comes
            // from isPeriodicCheckOk, reported with pFailure.
            super(new WaitOperation(pTitle, pController, pDuration), pFailure);
            mActivatedSwitch = pActivatedSwitch;
            mInactivatedSwitch = pInactivatedSwitch;
        }

        @Override
        protected boolean isPeriodicCheckOk() {
            // The back end is fetched from the controller on every check instead of being kept in
            // a field.
            VacuumBackEnd vacuumBackEnd = controller().getVacuumBackEnd();
            return checkSwitches(vacuumBackEnd, mActivatedSwitch, mInactivatedSwitch);
        }
    }

    protected VacuumLockOperation(
            String pTitle, AutoNozzleSwitcherController pController, long pDuration,
            VacuumBackEnd.VacuumLockPneumaticSwitches pActivatedSwitch,
            VacuumBackEnd.VacuumLockPneumaticSwitches pInactivatedSwitch,
            Failure pFailure) {
        // Argument order is the run order: the title step, then the switch wait that must succeed
        // within pDuration, and only then the verification period, so switches are rechecked only
        // after they first reached the expected pattern.
        super(
                /* Main operation */
                new AbstractOperation.DummyOperation(pTitle, pController, Operation.ReturnValue.SUCCESS),
                new TimeoutOperation(
                        pDuration,
                        new WaitPneumaticSwitchesOperation(pController, pActivatedSwitch, pInactivatedSwitch),
                        pFailure
                ),
                new VerifyPneumaticSwitchesWaitOperation(pTitle, pController, pDuration, pActivatedSwitch, pInactivatedSwitch, pFailure)
        );
    }

    private static boolean checkSwitches(
            VacuumBackEnd pVacuumBackEnd,
            VacuumBackEnd.VacuumLockPneumaticSwitches pActivatedSwitch,
            VacuumBackEnd.VacuumLockPneumaticSwitches pInactivatedSwitch) {
        // When the back end reports that pneumatic switches are not used, the check passes without
        // reading any switch, so both the timed wait and the periodic verification succeed.
        if (!pVacuumBackEnd.isVacuumLockPneumaticSwitchesUsed()) {
            return true;
        }
        // Each activated index must read true and each inactivated index false; the first mismatch
        // returns false. Example: activated indexes {0,1}, inactivated {2}. Readings true, true,
        // false return true. If index 1 reads false, the method returns false before index 2 is
        // read. Empty groups add no condition.
        for (int idx : pActivatedSwitch.indexes()) {
            if (!pVacuumBackEnd.isVacuumLockPneumaticSwitches(idx)) {
                return false;
            }
        }
        for (int idx : pInactivatedSwitch.indexes()) {
            if (pVacuumBackEnd.isVacuumLockPneumaticSwitches(idx)) {
                return false;
            }
        }
        return true;
    }
}
