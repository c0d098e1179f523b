package com.syvetia.tcs.beam.bds.devices.api;

public final class ScanningControllerFunctionalStateConverter
{
    private ScanningControllerFunctionalStateConverter()
    {
    }

    // External values are the ordinals shifted down by one, so UNKNOWN becomes -1
    public static int toInt(ScanningController.FunctionalState pState)
    {
        // IDLE (ordinal 1) becomes 0 and ERROR (ordinal 7) becomes 6.
        return pState.ordinal()-1;
    }

    public static ScanningController.FunctionalState toState(int pState)
    {
        // Values outside the external range map to UNKNOWN
        if (pState < ScanningController.FunctionalState.values().length-1 && pState >= 0)
        {
            // External 0 maps to IDLE, and 6 maps to ERROR; -1 and 7 both fall back to UNKNOWN.
            return ScanningController.FunctionalState.values()[pState+1];
        }
        return ScanningController.FunctionalState.UNKNOWN;
    }
}
