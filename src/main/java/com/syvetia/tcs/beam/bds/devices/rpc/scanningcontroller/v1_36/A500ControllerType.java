/*
 * Numbers four scanning controller unit types as int codes: SGCU 0, RCU 1, FCU 2 and NECU 3.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

/**
 * A500 Scanning Controller Type interface
 * 
 */
public interface A500ControllerType {

	public static final int SC_CTRL_RPC_SGCU = 0;
	public static final int SC_CTRL_RPC_RCU = 1;
	public static final int SC_CTRL_RPC_FCU = 2;
	public static final int SC_CTRL_RPC_NECU = 3;

}
