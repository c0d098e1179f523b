/*
 * Gives two int codes for operational state: 0 operational, 1 in failure.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

public interface SC_CTRL_RPC_OPERATIONAL_STATE {

	public static final int SC_CTRL_RPC_OPERATIONAL = 0;
	public static final int SC_CTRL_RPC_IN_FAILURE = 1;

}
