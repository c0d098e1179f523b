/*
 * Lists the device states, each with a readable label, and converts them to and from integer
 * codes. A code is the ordinal minus one, so the entries' order is the mapping, and adding or
 * moving a constant shifts every code after it.
 */
package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.core.util.Assert;

public enum TcuState {
    /**
     * Holds ordinal 0, so its code is -1.
     */
    TCU_STATE_DUMMY(""),

    TCU_STATE_COMMON_BOOTING("Common - Booting"),
    TCU_STATE_COMMON_INITIALIZING("Common - Initializing"),
    TCU_STATE_COMMON_EQUIPMENT_OPERATIONAL("Common - Equipment is operational"),
    TCU_STATE_DS_EQUIPMENT_INIT_FOR_TREATMENT("DS - Equipment initialization for treatment"),
    TCU_STATE_COMMON_EQUIPMENT_FAIL("Common - Equipment failure"),
    TCU_STATE_DS_TUNING_IN_TREATMENT("DS - Tuning in treatment"),
    TCU_STATE_DS_TREATMENT("DS - In treatment"),
    TCU_STATE_DS_TREATMENT_PAUSE("DS - Treatment paused"),
    TCU_STATE_COMMON_TREATMENT_END("Common - End of treatment"),

    TCU_STATE_WB_EQUIPMENT_INITIALIZED("Wobbling - Equipment initialized"),
    TCU_STATE_WB_BEAMLINE_TUNING("Wobbling - Tuning beam line"),
    TCU_STATE_WB_BEAMLINE_PREPARING("Wobbling - On preparation"),
    TCU_STATE_WB_WAIT_FOR_LAYER_EQUIPMENT_READY("Wobbling - Waiting for layer equipment to be ready"),
    TCU_STATE_WB_WAIT_FOR_BEAM("Wobbling - Waiting for beam"),
    TCU_STATE_WB_BEAM_ON("Wobbling - Beam is on"),
    TCU_STATE_WB_WAIT_FOR_NO_BEAM("Wobbling - Waiting for no beam"),
    TCU_STATE_WB_BEAM_OFF("Wobbling - Beam is off"),
    TCU_STATE_WB_BEAM_GATED("Wobbling - Beam is gated"),

    /**
     * Sentinel that marks the end of the valid codes; it never comes back from fromValue.
     */
    TCU_STATE_NO_MORE_STATE("");

    private String mLabel = "";

    TcuState(String pLabel) {
        mLabel = pLabel;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * Index is code plus one, e.g. 0 gives index 1, COMMON_BOOTING, and 17 gives index 18,
     * WB_BEAM_GATED; 18 fails the assert. The assert checks only the top, so a code below -1 gives
     * a negative index and values() throws ArrayIndexOutOfBoundsException.
     */
    public static TcuState fromValue(int pValue) {
        int value = pValue + 1;
        Assert.isTrue(value < TCU_STATE_NO_MORE_STATE.ordinal(), "Invalid value to convert: %s", pValue);
        return TcuState.values()[value];
    }

    public int toValue() {
        return ordinal() - 1;
    }
}
