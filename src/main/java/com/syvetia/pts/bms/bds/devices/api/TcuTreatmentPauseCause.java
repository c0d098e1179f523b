/*
 * Lists the reasons a treatment can pause, each with a readable label, and converts them to and
 * from integer codes by an offset of two from the ordinal. The order of the constants is the code
 * table, so inserting or moving one changes the code of every later cause.
 */
package com.syvetia.pts.bms.bds.devices.api;

/**
 * Specifies the possible causes for a PAUSE state of the TCU during a treatment.
 */
public enum TcuTreatmentPauseCause {

    /**
     * Ordinal 0 and code -2; UNKNOWN follows as -1, and EQUIPMENT_FAIL is the first cause with
     * code 0.
     */
    NO_PAUSE("No pause"),
    UNKNOWN("Unknown"),
    EQUIPMENT_FAIL("Equipment failure"),
    HW_PAUSE_BTN_PRESSED("Pause button pressed"),
    SCATTERING_UNIFORMITY_ERROR("Scattering uniformity error"),
    BEAM_CENTERING_ERROR("Beam centering error"),
    DOSE_BIN_ERROR("Dose bin error"),
    RATIO_IC2VSIC1_ERROR("IC2 vs IC1 ratio error"),
    CHECK_RV_ERROR("Range Verifier check error"),
    CHECK_DOSE_RATE_ERROR("Dose rate check error"),
    DOSE_CHECK_ERROR("Dose check error"),
    BEAM_PRESENCE_ERROR("Beam presence error"),
    BEAM_ABSENCE_ERROR("Beam absence error"),
    CHECK_DOSE_PER_CENT_ERROR("Dose per cent check error"),
    DOSE_RATIO_IC2VSIC3_ERROR("IC2 vs IC3 dose ratio error"),
    BEAM_RATIO_IC2VSIC3_ERROR("IC2 vs IC3 beam ratio error"),
    BEAM_GATED("Beam gated"),
    SKEWNESS_ERROR("Skewness error"),
    FIELD_SIZE_ERROR("Field size error"),
    IRRADIATION_TIME_ERROR("Irradiation time error"),
    SMEU_PICKUP_COIL_CHECK_ERROR("SMEU pickup coil error"),
    SMEU_TIMING_ERROR("SMEU timing error"),
    SMEU_MISSING_3HZSIGNAL("Missing 3Hz signal"),
    SMEU_MAGNETS_FEEDBACK_ERROR("SMEU feedback error"),
    UBTIEU_TRIGGER_SIGNAL_TIMEOUT_ERR("UBTI trigger signal timeout error"),
    UBTIEU_TRIGGER_OFF_SIGNAL_ERR("UBTI trigger off signal error"),
    DOSE_REACHED("Dose reached"),
    EQUIPMENT_NOT_READY("Equipment not ready"),
    LAST_TCU_ERROR("Last TCU error"),
    TCR_PAUSE("TCR pause"),
    MCR_KEY_NOT_ACTIVATED("MCR key not activated"),
    BTS_INTERLOCK_KO("BTS interlock NOK"),
    BPM_INSERTED("BPM inserted"),

    RANGE_NOT_REACHED("Range not reached"),
    BEAMLINE_NOT_IN_REGUL("Beamline not in regulation"),
    SETPOINT_TOO_FAR_FROM_RANGE("Setpoint too far from range"),
    B1234_BEAM_RANGE_ERROR("B1234 beam range error"),
    PCU_FAILURE("PCU failure"),
    PCU_NOT_AT_TREATMENT_POS("PCU not at treatment position"),
    TCR_CANCEL_TUNING("Tuning canceled at TCR"),
    BM_CANCEL_TUNING("Tuning canceled at BM"),
    TCU_FAILURE("TCU failure"),
    DOOR_IS_OPEN("Door is open"),
    TCR_KEY_NOT_ACTIVATED("TCR key not activated"),
    SER_KEY_IN_SER_MODE("SER key in SER mode"),
    LOCAL_CRASH_PRESSED("Local crash pressed"),
    GLOBAL_CRASH_PRESSED("Global crash pressed"),
    SCU_NOT_ALIVE("SCU not alive"),
    AREA_NOT_SEARCHED("Area not searched"),
    OIS_MLC_FAILURE("OIS MLC failure"),

    INTERM_PAUSE("Intermediate pause"),
    INTERM_RESUME("Intermediate resume"),
    UNKNOWN_CAUSE("Unknown cause"),

    /**
     * Code 51, past the UNKNOWN_CAUSE bound in fromValue, which therefore never returns this
     * constant.
     */
    TREATMENT_LAST_ERROR("Last RPC TCU error");


    private String mLabel = "";

    TcuTreatmentPauseCause(String pLabel) {
        mLabel = pLabel;
    }

    /**
     * Accepts codes -2 to 50: -2 gives NO_PAUSE, 0 gives EQUIPMENT_FAIL at index 2, 50 gives
     * UNKNOWN_CAUSE at index 52. Any other code, 51 included, throws IllegalArgumentException and
     * names that code in the message.
     */
    public static TcuTreatmentPauseCause fromValue(int pValue) {
        // TCU values are offset by two from the ordinals: -2 maps to NO_PAUSE
        int value = pValue + 2;
        if (value >= 0 && value <= UNKNOWN_CAUSE.ordinal()) {
            return TcuTreatmentPauseCause.values()[value];
        }

        throw new IllegalArgumentException("Invalid value to convert: " + pValue);
    }

    /**
     * Inverse of fromValue for codes up to 50, e.g. DOSE_REACHED at ordinal 26 gives 24.
     */
    public int toValue() {
        return ordinal() - 2;
    }

    public String getLabel() {
        return mLabel;
    }

}
