package com.syvetia.pts.bms.bds.devices.api;

/**
 * <p>Specifies the possible causes for a STOP state of the TCU during a treatment.</p>
 */
public enum TcuTreatmentStopCause {
    /**
     * Declaration order is the TCU encoding (value = ordinal - 2); reordering changes the meaning
     * of received values.
     */
    NOT_STOPPED("Not stopped"),
    UNKNOWN("Unknown"),
    RPC_REQUEST("Stopped via RPC"),
    NOMINAL_DOSE_REACHED("Nominal dose reached"),
    PAUSE_THRESHOLD_ERROR("Pause threshold error"),
    UBTIEU_TRIGGER_ON_SIGNAL_ERROR("UBTI trigger on signal error");

    private String mLabel = "";

    TcuTreatmentStopCause(String pLabel) {
        mLabel = pLabel;
    }

    /**
     * Accepts -2 to 3; e.g. 1 gives NOMINAL_DOSE_REACHED. When adding a constant, also move the
     * upper bound, which is the last constant.
     */
    public static TcuTreatmentStopCause fromValue(int pValue) {
        // TCU values are offset by two from the ordinals: -2 maps to NOT_STOPPED
        int value = pValue + 2;
        if (value >= 0 && value <= UBTIEU_TRIGGER_ON_SIGNAL_ERROR.ordinal()) {
            return values()[value];
        }
        throw new IllegalArgumentException("Invalid value to convert: " + pValue);
    }

    /**
     * Inverse of fromValue; NOT_STOPPED gives -2.
     */
    public int toValue() {
        return ordinal() - 2;
    }

    public String getLabel() {
        return mLabel;
    }
}
