/*
 * Lists the A500 controller error codes as plain int constants numbered 0 to 29 with no gaps. A
 * code is only its number, so renumbering a constant changes the meaning of every value already
 * stored or sent, and nothing here stops an int field from holding a number outside this range.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type A500ControllerErrorType
 */
public interface A500ControllerErrorType {
    /**
     * Zero is also the default of any Java int field, so an error field that is never set reads as
     * this code.
     */
    public static final int SC_CTRL_RPC_A500_ERROR_TYPE_NONE = 0;
    public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_THRESHOLD = 1;
    public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_OVERRANGE = 2;
    public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_F100_GATE = 3;
    public static final int SC_CTRL_RPC_A500_HARDWARE = 4;
    public static final int SC_CTRL_RPC_A500_MANUAL_ABORT = 5;
    public static final int SC_CTRL_RPC_A500_MAP_CHECKSUM_ERROR = 6;
    public static final int SC_CTRL_RPC_A500_MAP_ILLEGAL_SUBMAP_TYPE = 7;
    public static final int SC_CTRL_RPC_A500_MAP_MEMORY_ERROR = 8;
    public static final int SC_CTRL_RPC_A500_MAP_SUBMAP_DISAGREEMENT = 9;
    public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_I3200 = 10;
    public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_SGCU_TIMEOUT = 11;
    public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_SGCU_WRONG_SLICE = 12;
    public static final int SC_CTRL_RPC_A500_SYNCHRONIZATION_TIME_SLICE = 13;
    public static final int SC_CTRL_RPC_A500_THRESHOLD_COMPARISON = 14;
    public static final int SC_CTRL_RPC_A500_THRESHOLD_OVER_RANGE = 15;
    public static final int SC_CTRL_RPC_A500_TIMEOUT_ENABLING_BEAM = 16;
    public static final int SC_CTRL_RPC_A500_TIMEOUT_READY_STATE = 17;
    public static final int SC_CTRL_RPC_A500_TSS_ENABLE = 18;
    public static final int SC_CTRL_RPC_A500_WATCH_DOG = 19;
    public static final int SC_CTRL_RPC_A500_MULTIPLEXER = 20;
    public static final int SC_CTRL_RPC_A500_HV_SHORT_DETECTED = 21;
    public static final int SC_CTRL_RPC_A500_BEAM_ON_IN_ERROR_INTEGRATED = 22;
    public static final int SC_CTRL_RPC_A500_EWMA_MEAN = 23;
    public static final int SC_CTRL_RPC_A500_EWMA_VARIANCE = 24;
    public static final int SC_CTRL_RPC_A500_MD5_MISMATCH = 25;
    public static final int SC_CTRL_RPC_A500_EWMA_MEAN_MONITORING = 26;
    public static final int SC_CTRL_RPC_A500_FILTERING_ABSOLUTE = 27;
    public static final int SC_CTRL_RPC_A500_FILTERING_ACCUMULATOR = 28;
    /**
     * This is the highest value in the list, so any code above 29 matches no constant here.
     */
    public static final int SC_CTRL_RPC_A500_UNKNOWN = 29;
}
