/*
 * Converts the abnormal-beam state to and from its ordinal.
 */
package com.syvetia.tcs.beam.bds.devices.api;

public final class ScanningControllerAbnormalBeamDetectedStateConverter
{
    private ScanningControllerAbnormalBeamDetectedStateConverter()
    {
    }

    public static int toInt(ScanningController.AbnormalBeamDetectedState pState)
    {
        return pState.ordinal();
    }

    public static ScanningController.AbnormalBeamDetectedState toState(int pState)
    {
        // Out-of-range codes, such as -1 or 2, fall back to ABNORMAL_BEAM_DETECTED rather than
        // throwing.
        if (pState < ScanningController.AbnormalBeamDetectedState.values().length && pState >= 0)
        {
            return ScanningController.AbnormalBeamDetectedState.values()[pState];
        }
        return ScanningController.AbnormalBeamDetectedState.ABNORMAL_BEAM_DETECTED;
    }
}
