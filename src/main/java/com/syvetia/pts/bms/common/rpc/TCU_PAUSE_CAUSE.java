/*
 * Integer pause cause codes: -1 means no pause, and 0 through 7 each name a different cause.
 */
package com.syvetia.pts.bms.common.rpc;

public interface TCU_PAUSE_CAUSE {
    int TCU_NO_PAUSE = -1;
    int RPC_REQUEST = 0;
    int TCU_EQUIPMENT_FAIL = 1;
    int TCU_CHECK_FAILED = 2;
    int TCU_HW_PAUSE_BTN_PRESSED = 3;
    int TCU_NOMINAL_DOSE_REACHED = 4;
    int TCU_PAUSE_THRES_ERROR = 5;
    int TCU_BEAM_PRESENCE = 6;
    int TCU_BEAM_GATED = 7;
}
// End of TCU_PAUSE_CAUSE.java
