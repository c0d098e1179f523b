/*
 * Lists the CU states reported through the configurator's state property, each with a display
 * label.
 */
package com.syvetia.pts.bms.common.config;

public enum CuState {

    CU_STATE_DUMMY(""),
    CU_STATE_BOOTING("Booting"),
    CU_STATE_INITIALIZING("Initializing"),
    CU_STATE_HEALTHY("Healthy"),
    CU_STATE_OTHER("Other");

    private CuState(final String pLabel) {
        mLabel = pLabel;
    }

    public String getLabel() {
        return mLabel;
    }

    // state ids are shifted by one to skip the dummy entry
    public static CuState fromValue(final int pValue) {
        // For example, 0 gives BOOTING, 2 gives HEALTHY, 3 or more gives OTHER, and -1 gives
        // DUMMY.
        int value = pValue + 1;
        if (value <= CU_STATE_HEALTHY.ordinal()) {
            return CuState.values()[value];
        }
        return CU_STATE_OTHER;
    }

    private String mLabel = "";

}
