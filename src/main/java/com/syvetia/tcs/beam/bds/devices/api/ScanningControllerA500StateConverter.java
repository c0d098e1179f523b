package com.syvetia.tcs.beam.bds.devices.api;

/**
 * Encodes A500State as ints: ordinals for ordinary states, fixed codes 253 to 255 for the last
 * three.
 */
public final class ScanningControllerA500StateConverter
{
    private ScanningControllerA500StateConverter()
    {
    }

    /**
     * A null state throws NullPointerException from the switch.
     */
    public static int toInt(ScanningController.A500State pState)
    {
        switch (pState)
        {
            case NOT_ACTIVE:
                return 253;
            case SPAWNING:
                return 254;
            case COMMS_ERROR:
                return 255;
            default:
                return pState.ordinal();
        }
    }

    public static ScanningController.A500State toState(int pState)
    {
        switch (pState)
        {
            case 253:
                 return ScanningController.A500State.NOT_ACTIVE;
            case 254:
                 return ScanningController.A500State.SPAWNING;
            case 255:
                 return ScanningController.A500State.COMMS_ERROR;
            default:
                 // Any other value indexes values() directly, so a negative number or one from 15
                 // to 252 throws ArrayIndexOutOfBoundsException; for example 12 gives NOT_ACTIVE
                 // by ordinal even though its code is 253.
                 return ScanningController.A500State.values()[pState];
        }
    }
}
