package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

/**
 * A500 Scanning Controller Error Type interface
 * 
 */
public interface A500ControllerErrorType {

	/**
	 * These codes go in the error field of both report kinds; values are wire constants and must
	 * match the controller, so never renumber.
	 */
	public static final int SC_CTRL_RPC_A500_ERROR_TYPE_NONE = 0;

	/** Beam On In Error parameters */
	public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_THRESHOLD = 1;
	public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_OVERRANGE = 2;
	public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_F100_GATE = 3;

	/** Unspecified Hardware Failure */
	public static final int SC_CTRL_RPC_A500_HARDWARE = 4;

	/**
	 * Codes 5, 18 and 19 carry no comment; their meaning rests on the name alone.
	 */
	public static final int SC_CTRL_RPC_A500_MANUAL_ABORT = 5;

	/** Errors in MAP-file or handling of these */
	public static final int SC_CTRL_RPC_A500_MAP_CHECKSUM_ERROR = 6;
	public static final int SC_CTRL_RPC_A500_MAP_ILLEGAL_SUBMAP_TYPE = 7;
	public static final int SC_CTRL_RPC_A500_MAP_MEMORY_ERROR = 8;
	public static final int SC_CTRL_RPC_A500_MAP_SUBMAP_DISAGREEMENT = 9;

	/** Timing errors for time slice synchronisation, I3200 and SGCU */
	public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_I3200 = 10;
	public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_SGCU_TIMEOUT = 11;
	public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_SGCU_WRONG_SLICE = 12;
	/**
	 * Values run without gaps from 0 to 29; a new code must take a fresh number rather than reuse
	 * one.
	 */
	public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_TIME_SLICE = 13;

	/* Comparator errors: */
	public static final int SC_CTRL_RPC_A500_THRESHOLD_COMPARISON = 14;
	public static final int SC_CTRL_RPC_A500_THRESHOLD_OVER_RANGE = 15;

	/** Enabling beam took too long */
	public static final int SC_CTRL_RPC_A500_TIMEOUT_ENABLING_BEAM = 16;

	/** Timeout waiting in Ready state */
	public static final int SC_CTRL_RPC_A500_TIMEOUT_READY_STATE = 17;

	public static final int SC_CTRL_RPC_A500_TSS_ENABLE = 18;
	public static final int SC_CTRL_RPC_A500_WATCH_DOG = 19;

	/** Wrong index into Multiplexer */
	public static final int SC_CTRL_RPC_A500_MULTIPLEXER = 20;

	/** High voltage short detected in RCU */
	public static final int SC_CTRL_RPC_A500_HV_SHORT_DETECTED = 21;

	/** Integrated beam check failed */
	public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_INTEGRATED = 22;

	/** Scanning EWMA position calculation and monitoring */
	public static final int SC_CTRL_RPC_A500_EWMA_MEAN = 23;
	/**
	 * The EWMA codes 23, 24 and 26 are not adjacent because 25 was placed between them; keep the
	 * numbers as they are.
	 */
	public static final int SC_CTRL_RPC_A500_EWMA_VARIANCE = 24;

	/** Handling of aligment cannot be done */
	public static final int SC_CTRL_RPC_A500_MD5_MISMATCH = 25;

	/** Monitoring of PI values in RCUs and CCUs */
	public static final int SC_CTRL_RPC_A500_EWMA_MEAN_MONITORING = 26;

	/** Accumulator errors */
	public static final int SC_CTRL_RPC_A500_FILTERING_ABSOLUTE = 27;
	public static final int SC_CTRL_RPC_A500_FILTERING_ACCUMULATOR = 28;

	/**
	 * Highest code in the set; receivers may see values above it if the controller adds codes.
	 */
	public static final int SC_CTRL_RPC_A500_UNKNOWN = 29;
}
