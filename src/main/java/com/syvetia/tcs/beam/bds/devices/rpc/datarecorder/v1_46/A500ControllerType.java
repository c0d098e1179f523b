/*
 * Int codes for four controller types, numbered 0 to 3.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

public interface A500ControllerType {
    int SC_CTRL_RPC_SGCU = 0;
    int SC_CTRL_RPC_RCU = 1;
    int SC_CTRL_RPC_FCU = 2;
    int SC_CTRL_RPC_NECU = 3;
}
// End of A500ControllerType.java
