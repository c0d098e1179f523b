/*
 * Translates A500 states to and from the integer codes of the RPC state type.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.SC_CTRL_RPC_A500_STATE;

public final class ScanningControllerA500StateConverter
{
    private ScanningControllerA500StateConverter()
    {
    }

    public static int toInt(ScanningController.A500State pState)
    {
        // Three states take the RPC constants, and every other state sends its ordinal. For
        // example IDLE gives 1.
        switch (pState)
        {
            case NOT_ACTIVE:
                return SC_CTRL_RPC_A500_STATE.NotActive;
            case SPAWNING:
                return SC_CTRL_RPC_A500_STATE.Spawning;
            case COMMS_ERROR:
                return SC_CTRL_RPC_A500_STATE.CommsError;
            default:
                return pState.ordinal();
        }
    }

    public static ScanningController.A500State toState(int pState)
    {
        // The case labels only compile because the RPC constants are compile-time int constants.
        // Any other value is used as an ordinal, so a value below zero or at or above the constant
        // count throws ArrayIndexOutOfBoundsException.
        switch (pState)
        {
            case SC_CTRL_RPC_A500_STATE.NotActive:
                 return ScanningController.A500State.NOT_ACTIVE;
            case SC_CTRL_RPC_A500_STATE.Spawning:
                 return ScanningController.A500State.SPAWNING;
            case SC_CTRL_RPC_A500_STATE.CommsError:
                 return ScanningController.A500State.COMMS_ERROR;
            default:
                 return ScanningController.A500State.values()[pState];
        }
    }
}
