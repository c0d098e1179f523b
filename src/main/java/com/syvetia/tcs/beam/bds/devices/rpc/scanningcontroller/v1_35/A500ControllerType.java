/*
 * Gives four A500 controller types the int codes 0 to 3.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

public interface A500ControllerType {
    public static final int SC_CTRL_RPC_SGCU = 0;
    public static final int SC_CTRL_RPC_RCU = 1;
    public static final int SC_CTRL_RPC_FCU = 2;
    public static final int SC_CTRL_RPC_NECU = 3;
}
