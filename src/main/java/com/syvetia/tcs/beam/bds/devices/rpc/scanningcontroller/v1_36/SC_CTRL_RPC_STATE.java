/*
 * Numbers six controller states. Unlike SC_CTRL_RPC_PTC_STATE, idle is 0 and initializing is 5, so
 * the same-named layer states sit one lower here.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface SC_CTRL_RPC_STATE {

	public static final int SC_CTRL_RPC_IDLE = 0;
	public static final int SC_CTRL_RPC_PREPARING_LAYER = 1;
	public static final int SC_CTRL_RPC_LAYER_PREPARED = 2;
	public static final int SC_CTRL_RPC_PERFORMING_LAYER = 3;
	public static final int SC_CTRL_RPC_FINALIZING_LAYER = 4;
	public static final int SC_CTRL_RPC_INITIALIZING = 5;

}
