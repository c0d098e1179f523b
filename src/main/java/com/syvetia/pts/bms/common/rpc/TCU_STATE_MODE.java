/*
 * Defines the integer codes for the TCU state. Comments group them into common, DS and PBS states.
 * Interface members are implicitly public static final, so any code can read them as compile-time
 * constants.
 */
package com.syvetia.pts.bms.common.rpc;

/**
 * TCU_STATE_MODE.
 *
 */
public interface TCU_STATE_MODE {
    /**
     * Placeholder value that lies outside the range 0 to 17 covered by the real states.
     */
    int TCU_STATE_DUMMY = -1;

    // common state
    int TCU_STATE_COMMON_BOOTING = 0;
    int TCU_STATE_COMMON_INITIALIZING = 1;
    int TCU_STATE_COMMON_EQUIPMENT_OPERATIONAL = 2;
    int TCU_STATE_DS_EQUIPMENT_INIT_FOR_TREATMENT = 3;
    int TCU_STATE_COMMON_EQUIPMENT_FAIL = 4;

    // DS state
    int TCU_STATE_DS_TUNING_IN_TREATMENT = 5;
    int TCU_STATE_DS_TREATMENT = 6;
    int TCU_STATE_DS_TREATMENT_PAUSE = 7;
    int TCU_STATE_COMMON_TREATMENT_END = 8;

    // PBS State values
    int TCU_STATE_WB_EQUIPMENT_INITIALIZED = 9;
    int TCU_STATE_WB_BEAMLINE_TUNING = 10;
    int TCU_STATE_WB_BEAMLINE_PREPARING = 11;
    int TCU_STATE_WB_WAIT_FOR_LAYER_EQUIPMENT_READY = 12;
    int TCU_STATE_WB_WAIT_FOR_BEAM = 13;
    int TCU_STATE_WB_BEAM_ON = 14;
    int TCU_STATE_WB_WAIT_FOR_NO_BEAM = 15;
    int TCU_STATE_WB_BEAM_OFF = 16;
    int TCU_STATE_WB_BEAM_GATED = 17;

    /**
     * One more than the highest state, 17, which makes it equal to the number of real states.
     */
    int TCU_STATE_NO_MORE_STATE = 18;
}
