/*
 * Converts PTC states to and from their ordinals.
 */
package com.syvetia.tcs.beam.bds.devices.api;

public final class ScanningControllerPtcStateConverter
{
    private ScanningControllerPtcStateConverter()
    {
    }

    public static int toInt(ScanningController.PtcState pState)
    {
        return pState.ordinal();
    }

    public static ScanningController.PtcState toState(int pState)
    {
        // There is no range check: a code below zero or at or above the constant count throws
        // ArrayIndexOutOfBoundsException.
        return ScanningController.PtcState.values()[pState];
    }
}
