/*
 * Lists the int codes for threshold kinds as plain constants, numbered with no gaps from 0 to 36.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

/**
 * Threshold was used for the A500 Controller
 */
public interface A500ControllerThresholdType {

     /**
      * Zero is the no-threshold code; each code from 1 to 35 names one specific threshold.
      */
     int SC_CTRL_RPC_THRESHOLD_NONE = 0;

     int SC_CTRL_RPC_X_CURRENT_PRIM_FB = 1;
     int SC_CTRL_RPC_X_VOLT_PRIM_FB = 2;
     int SC_CTRL_RPC_X_CURRENT_SEC_FB = 3;
     int SC_CTRL_RPC_X_VOLT_SEC_FB = 4;
     int SC_CTRL_RPC_Y_CURRENT_PRIM_FB = 5;
     int SC_CTRL_RPC_Y_VOLT_PRIM_FB = 6;
     int SC_CTRL_RPC_Y_CURRENT_SEC_FB = 7;
     int SC_CTRL_RPC_Y_VOLT_SEC_FB = 8;

     /**
      * Codes 9 to 16 repeat the eight-entry X/Y current-and-voltage pattern of codes 1 to 8 for
      * the QUAD names, in the same order.
      */
     int SC_CTRL_RPC_X_QUAD_CURRENT_PRIM_FB = 9;
     int SC_CTRL_RPC_X_QUAD_VOLT_PRIM_FB = 10;
     int SC_CTRL_RPC_X_QUAD_CURRENT_SEC_FB = 11;
     int SC_CTRL_RPC_X_QUAD_VOLT_SEC_FB = 12;
     int SC_CTRL_RPC_Y_QUAD_CURRENT_PRIM_FB = 13;
     int SC_CTRL_RPC_Y_QUAD_VOLT_PRIM_FB = 14;
     int SC_CTRL_RPC_Y_QUAD_CURRENT_SEC_FB = 15;
     int SC_CTRL_RPC_Y_QUAD_VOLT_SEC_FB = 16;

     int SC_CTRL_RPC_X_FIELD = 17;
     int SC_CTRL_RPC_Y_FIELD = 18;
     int SC_CTRL_RPC_BEAM_CURRENT_FB = 19;

     /**
      * Codes 20 to 31 come in groups of three (max charge, min charge, dose rate), one group each
      * for PRIM, SEC, TER and IC1.
      */
     int SC_CTRL_RPC_MAX_CHARGE_PRIM = 20;
     int SC_CTRL_RPC_MIN_CHARGE_PRIM = 21;
     int SC_CTRL_RPC_DOSE_RATE_PRIM = 22;

     int SC_CTRL_RPC_MAX_CHARGE_SEC = 23;
     int SC_CTRL_RPC_MIN_CHARGE_SEC = 24;
     int SC_CTRL_RPC_DOSE_RATE_SEC = 25;

     int SC_CTRL_RPC_MAX_CHARGE_TER = 26;
     int SC_CTRL_RPC_MIN_CHARGE_TER = 27;
     int SC_CTRL_RPC_DOSE_RATE_TER = 28;

     int SC_CTRL_RPC_MAX_CHARGE_IC1 = 29;
     int SC_CTRL_RPC_MIN_CHARGE_IC1 = 30;
     int SC_CTRL_RPC_DOSE_RATE_IC1 = 31;

     int SC_CTRL_RPC_X_POS = 32;
     int SC_CTRL_RPC_X_WIDTH = 33;
     int SC_CTRL_RPC_Y_POS = 34;
     int SC_CTRL_RPC_Y_WIDTH = 35;

     /**
      * Equals the number of codes before it (0 to 35). To add a code, insert it before this entry
      * and raise this value.
      */
     int SC_CTRL_RPC_THRESHOLD_COUNT = 36;
}
// End of A500ControllerThresholdType.java
