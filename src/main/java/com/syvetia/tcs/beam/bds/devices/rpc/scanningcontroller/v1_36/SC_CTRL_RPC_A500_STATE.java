/*
 * Numbers the A500 controller states as int codes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

/**
 * A500 Scanning Controller State interface
 * 
 */
public interface SC_CTRL_RPC_A500_STATE {

	public static final int Initializing = 0;
	public static final int Idle = 1;
	public static final int LoadingTrajectory = 2;
	public static final int trajectoryAvailable = 3;
	public static final int EnablingBeam = 4;
	public static final int Ready = 5;
	public static final int Scanning = 6;
	public static final int Stopping = 7;
	public static final int ScanDone = 8;
	public static final int RawUpdate = 9;
	public static final int Error = 10;
	public static final int RoomSwitch = 11;
	/**
	 * These three codes jump from the run 0 to 11 to 253, 254 and 255. Code that treats the states
	 * as a dense range, or sizes an array by the highest code, must allow for this gap.
	 */
	public static final int NotActive = 253;
	public static final int Spawning = 254;
	public static final int CommsError = 255;
}
