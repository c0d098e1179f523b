/*
 * Numbers seven PTC states from 0 to 6: initializing, idle, then preparing, prepared, performing
 * and finalizing a layer, and error last.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface SC_CTRL_RPC_PTC_STATE {

	public static final int SC_CTRL_RPC_PTC_INITIALIZING = 0;
	public static final int SC_CTRL_RPC_PTC_IDLE = 1;
	public static final int SC_CTRL_RPC_PTC_PREPARING_LAYER = 2;
	public static final int SC_CTRL_RPC_PTC_LAYER_PREPARED = 3;
	public static final int SC_CTRL_RPC_PTC_PERFORMING_LAYER = 4;
	public static final int SC_CTRL_RPC_PTC_FINALIZING_LAYER = 5;
	public static final int SC_CTRL_RPC_PTC_ERROR = 6;

}
