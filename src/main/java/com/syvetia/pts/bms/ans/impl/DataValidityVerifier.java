package com.syvetia.pts.bms.ans.impl;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

/**
 * Class to verify that the data read from devices is valid. If an issue is detected, a Failure object is returned.
 */
public class DataValidityVerifier
{
    /**
     * Reference to the automatic nozzle switcher controller.
     */
    private final AutoNozzleSwitcherController mController;


    /**
     * Constructor.
     * @param pController a reference to the automatic nozzle switcher controller.
     */
    public DataValidityVerifier(final AutoNozzleSwitcherController pController)
    {
        mController = pController;
    }


    /**
     * Verify that the data read from the devices are consistent. If they are not, a Failure object is returned,
     * describing the error that was detected.
     *
     * For now, ensure that for each limit switch, both IO bits aren't asserted at the same time, as it shoudln't
     *
     * @return the failure object, if data is not consistent, null otherwise.
     */
    public Failure verify()
    {
        // Checks are skipped before initialization and once in failure, so an existing failure is
        // not reported again.
        if (mController.getState() == NozzleState.FAILURE || mController.getState() == NozzleState.UNINITIALIZED)
        {
            return null;
        }

        RMDrawerBackEnd rmDrawerBackEnd = mController.getRMDrawerBackEnd();
        PBSQuadsBackEnd pbsQuadsBackEnd = mController.getPBSQuadsBackEnd();

        // The checks run in a fixed order and only the first inconsistency found is returned.
        if (rmDrawerBackEnd.isInLimitSwitch() && rmDrawerBackEnd.isOutLimitSwitch())
        {
            // both bits of the RM drawer limit switches can't be asserted
            return Failure.DRAWER_LIMITSWITCH;
        }

        if (pbsQuadsBackEnd.isInLimitSwitch() && pbsQuadsBackEnd.isOutLimitSwitch())
        {
            // both bits of the PBS quads limit switches can't be asserted either
            return Failure.QUADS_LIMITSWITCH;
        }

        if (pbsQuadsBackEnd.isLockedLimitSwitch() && pbsQuadsBackEnd.isUnlockedLimitSwitch())
        {
            // both bits of the quads locking limit switches can't be asserted either
            return Failure.QUADS_LOCKED_LIMITSWITCH;
        }


        VacuumBackEnd vacuumBackEnd = mController.getVacuumBackEnd();
        if (vacuumBackEnd.isIsolationValveOpenedLimitSwitch() && vacuumBackEnd.isIsolationValveClosedLimitSwitch())
        {
            // both bits of the isolation valve limit switches can't be asserted either
            return Failure.ISOLATIONVALVE_LIMITSWITCH;
        }

        
        // When the turbo low-pressure signal is on, the atmospheric switch must be off and the
        // below-atmospheric switch must be on; any other combination means the gauges contradict
        // each other.
        if (vacuumBackEnd.isLowPressureTurbo() &&
                (vacuumBackEnd.isAtAtmosphericPressureSwitch() || !vacuumBackEnd.isBelowAtmosphericPressureSwitch()))
        {
            // the low pressure gauge is read to start the turbo, but if it is either at
            // atmospheric pressure or the other gauge that should be reached below
            // atmospheric pressure is still not reached, then there is a problem
            return Failure.ATMOSPHERIC_GAUGE_FAILURE;
        }

        return null;
    }
}
