/*
 * Numbers eight offset actions. Codes 0 to 3 write the FCU, NECU, SGCU/RCU or all offsets. Codes 4
 * to 7 clear the same targets in the same order, so each clear code is its write code plus 4.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface SC_CTRL_RPC_WRITE_OFFSET_ACTIONS {

	public static final int SC_CTRL_RPC_WRITE_FCU_OFFSETS = 0;
	public static final int SC_CTRL_RPC_WRITE_NECU_OFFSETS = 1;
	public static final int SC_CTRL_RPC_WRITE_SGCU_RCU_OFFSETS = 2;
	public static final int SC_CTRL_RPC_WRITE_ALL_OFFSETS = 3;
	public static final int SC_CTRL_RPC_CLEAR_FCU_OFFSETS = 4;
	public static final int SC_CTRL_RPC_CLEAR_NECU_OFFSETS = 5;
	public static final int SC_CTRL_RPC_CLEAR_SGCU_RCU_OFFSETS = 6;
	public static final int SC_CTRL_RPC_CLEAR_ALL_OFFSETS = 7;

}
