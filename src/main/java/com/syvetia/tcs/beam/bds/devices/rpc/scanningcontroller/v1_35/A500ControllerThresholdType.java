/*
 * Names the quantities a threshold can apply to as int constants 0 to 36, with 0 meaning none.
 * Most values sit in regular blocks, and a new value should keep that numbering pattern.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

/**
 * Holds the constants for type A500ControllerThresholdType
 */
public interface A500ControllerThresholdType {
    public static final int SC_CTRL_RPC_THRESHOLD_NONE = 0;
    /**
     * Values 1 to 16 form four blocks of four (X, Y, X quad and Y quad), each ordered current
     * prim, volt prim, current sec, volt sec. For example, Y quad volt sec is 13 + 3 = 16.
     */
    public static final int SC_CTRL_RPC_X_CURRENT_PRIM_FB = 1;
    public static final int SC_CTRL_RPC_X_VOLT_PRIM_FB = 2;
    public static final int SC_CTRL_RPC_X_CURRENT_SEC_FB = 3;
    public static final int SC_CTRL_RPC_X_VOLT_SEC_FB = 4;
    public static final int SC_CTRL_RPC_Y_CURRENT_PRIM_FB = 5;
    public static final int SC_CTRL_RPC_Y_VOLT_PRIM_FB = 6;
    public static final int SC_CTRL_RPC_Y_CURRENT_SEC_FB = 7;
    public static final int SC_CTRL_RPC_Y_VOLT_SEC_FB = 8;
    public static final int SC_CTRL_RPC_X_QUAD_CURRENT_PRIM_FB = 9;
    public static final int SC_CTRL_RPC_X_QUAD_VOLT_PRIM_FB = 10;
    public static final int SC_CTRL_RPC_X_QUAD_CURRENT_SEC_FB = 11;
    public static final int SC_CTRL_RPC_X_QUAD_VOLT_SEC_FB = 12;
    public static final int SC_CTRL_RPC_Y_QUAD_CURRENT_PRIM_FB = 13;
    public static final int SC_CTRL_RPC_Y_QUAD_VOLT_PRIM_FB = 14;
    public static final int SC_CTRL_RPC_Y_QUAD_CURRENT_SEC_FB = 15;
    public static final int SC_CTRL_RPC_Y_QUAD_VOLT_SEC_FB = 16;
    public static final int SC_CTRL_RPC_X_FIELD = 17;
    public static final int SC_CTRL_RPC_Y_FIELD = 18;
    public static final int SC_CTRL_RPC_BEAM_CURRENT_FB = 19;
    /**
     * Values 20 to 31 repeat max charge, min charge and dose rate for prim, sec, ter and IC1, so
     * each group starts three above the last: 20, 23, 26, 29.
     */
    public static final int SC_CTRL_RPC_MAX_CHARGE_PRIM = 20;
    public static final int SC_CTRL_RPC_MIN_CHARGE_PRIM = 21;
    public static final int SC_CTRL_RPC_DOSE_RATE_PRIM = 22;
    public static final int SC_CTRL_RPC_MAX_CHARGE_SEC = 23;
    public static final int SC_CTRL_RPC_MIN_CHARGE_SEC = 24;
    public static final int SC_CTRL_RPC_DOSE_RATE_SEC = 25;
    public static final int SC_CTRL_RPC_MAX_CHARGE_TER = 26;
    public static final int SC_CTRL_RPC_MIN_CHARGE_TER = 27;
    public static final int SC_CTRL_RPC_DOSE_RATE_TER = 28;
    public static final int SC_CTRL_RPC_MAX_CHARGE_IC1 = 29;
    public static final int SC_CTRL_RPC_MIN_CHARGE_IC1 = 30;
    public static final int SC_CTRL_RPC_DOSE_RATE_IC1 = 31;
    public static final int SC_CTRL_RPC_X_POS = 32;
    public static final int SC_CTRL_RPC_X_WIDTH = 33;
    public static final int SC_CTRL_RPC_Y_POS = 34;
    public static final int SC_CTRL_RPC_Y_WIDTH = 35;
    /**
     * Equals the number of constants before it (0 to 35), so an array of this length holds one
     * slot per value.
     */
    public static final int SC_CTRL_RPC_THRESHOLD_COUNT = 36;
}
