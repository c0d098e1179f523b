/*
 * Declares the control and result contract for a check driven by a loaded BCM file, alongside a
 * maximum current check. A caller loads the file and its id with setBcmFile, can set start and
 * stop digits, sends the file with sendBcmFile, then starts and stops the check. The BireuState
 * values name these stages. Results are read back as per-bin lists, edge positions, error figures
 * and tolerances, each with a property name constant for change listeners. Service-started and
 * configuration checks come from EmioBireuBaeu.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.pts.bms.devices.api.zennora.ErrorCodes;

import java.util.List;

public interface EmioBireu extends EmioBireuBaeu {

    // Property names
    String BCM_CHECK_ACTIVE_PROPERTY = "bcmCheckActive";
    String MAX_CURRENT_CHECK_ACTIVE = "maxCurrentCheckActive";
    String IC_INTEGRATED_CURRENT_PROPERTY = "icIntegratedCurrent";
    String IC_MAX_CURRENT_THRESHOLD_PROPERTY = "icMaxCurrentThreshold";
    String MAX_CURRENT_CHECK_OK_PROPERTY = "maxCurrentCheckOk";
    String TREATMENT_MODE_PROPERTY = "treatmentMode";
    String BCM_RECEIVED_PROPERTY = "bcmReceived";
    String BCM_CHECK_RESULT_OK_PROPERTY = "bcmCheckResultOk";
    String WAITING_FOR_BEAM_PROPERTY = "waitingForBeam";
    String MAKING_CHECK_PROPERTY = "makingCheck";
    String BCM_AVERAGE_ERROR_PROPERTY = "bcmAverageError";
    String TOLERANCE_FULL_GLOBAL_BCM_CHECK_HIGH_PROPERTY = "toleranceFullGlobalBcmCheckHigh";
    String WIDTH_ERROR_PROPERTY = "widthError";
    String IC_CYCLO_CURRENT_NORMALIZED_NBIN_PROPERTY = "icCycloCurrentNormalizedNbin" ;
    String BCM_NBIN_PROPERTY = "bcmNbin";
    String BCM_START_DIGIT_PROPERTY = "bcmStartDigit";
    String BCM_STOP_DIGIT_PROPERTY = "bcmStopDigit";
    String BCM_ERROR_PROPERTY = "bcmError";
    String BCM_MAX_ERROR_PROPERTY = "bcmMaxError";
    String BIN_NUMBER_PROPERTY = "binNumber";
    String TOLERANCE_BCM_CHECK_HIGH_PROPERTY = "toleranceFullLocalBcmCheckHigh";
    String TOLERANCE_BCM_CHECK_LOW_PROPERTY = "toleranceFullLocalBcmCheckLow";
    String TOLERANCE_WIDTH_ERROR_PROPERTY = "toleranceWidthError";
    String BCM_RISING_EDGE_POSITION_PROPERTY = "bcmRisingEdgePosition";
    String BCM_FALLING_EDGE_POSITION_PROPERTY = "bcmFallingEdgePosition";
    String IC_RISING_EDGE_POSITION_PROPERTY = "icRisingEdgePosition";
    String IC_FALLING_EDGE_POSITION_PROPERTY = "icFallingEdgePosition";
    String TIME_OFFSET_PROPERTY = "timeOffset";
    String IC_CYCLO_NORMALIZATION_FACTOR_PROPERTY = "icCycloNormalizationFactor";
    String TIME_BCM_CHECK_PROPERTY = "timeBcmCheck";
    String BIREU_STATE_PROPERTY = "bireuState";
    String BCM_FILE_ID_PROPERTY = "bcmFileId";
    String ORIGINAL_BCM_FILE_PROPERTY = "originalBcmFile";
    String ERR_WARN_FLAGS_BCM_CHECK_PROPERTY = "errWarnFlagsBcmCheck";

    // Constants
    int MAX_NBIN = 250;

    /**
     * reset the bireu software
     */
    void reset();

    void assertBireuReset();

    /**
     * The file arrives as an Object array, while getOriginalBcmFile returns a List of Integer, so
     * the element type differs between input and output.
     */
    void setBcmFile(Object[] bcmFile, String bcmFileId);
    /**
     * Both digits are read back through getBcmStartDigit and getBcmStopDigit.
     */
    void setStartDigit(int startDigit);
    void setStopDigit(int stopDigit);
    /**
     * Loading and sending are separate calls; isBcmReceived and the BcmReceived state are the
     * matching status values.
     */
    void sendBcmFile();
    void startBcmCheck();
    void stopBcmCheck();
    boolean isBcmCheckActive();
    boolean isMaxCurrentCheckActive();
    double getTimeBcmCheck();

    /**
     * The mode is a free-form String with no enum behind it, so callers must pass the exact text
     * implementations expect.
     */
    void changeTreatmentMode(String treatmentMode);
    String getTreatmentMode();
    boolean isBcmReceived();
    String getBcmFileId();
    boolean isBcmCheckResultOk();
    boolean isMaxCurrentCheckOk();
    boolean isWaitingForBeam();
    boolean isMakingCheck();

    BireuState getBireuState();

    // Output values (from BCM check and max current check)
    List<Integer> getOriginalBcmFile();
    double getIcIntegratedCurrent();
    List<Double> getIcCycloCurrentNormalizedNbin();
    List<Double> getBcmNbin();
    List<Double> getBcmError();
    double getBcmMaxError();
    int getBinNumber();
    double getBcmAverageError();
    double getWidthError();
    double getBcmRisingEdgePosition();
    double getBcmFallingEdgePosition();
    double getIcRisingEdgePosition();
    double getIcFallingEdgePosition();
    double getToleranceFullGlobalBcmCheckHigh();
    double getToleranceFullLocalBcmCheckHigh();
    double getToleranceFullLocalBcmCheckLow();
    /**
     * This tolerance is a long, unlike the other tolerances, which are doubles.
     */
    long getToleranceWidthError();
    int getBcmStartDigit();
    int getBcmStopDigit();
    /**
     * Error and warning flags come back as a list of ErrorCodes enum values rather than a bit
     * mask.
     */
    List<ErrorCodes.ErrWarnFunctionalBlock2BcmCheck> getErrWarnFlagsBcmCheck();
    double getIcMaxCurrentThreshold();

    // State
    enum BireuState {
        Idle,
        BcmReceived,
        WaitingForBeam,
        BcmCheckStarted,
        Misconfiguration,
        Unknown
    }
}
