/*
 * Declares the control and status contract of a regulating device. Callers set a maximum beam
 * current, room id and watchdog period, and drive regulation through start, pause, bypass, end and
 * idle calls. They read back the running state, status, regulation error, TCS hardwire and health
 * flags. Requested state, running state and status are int codes, each with a matching ToString
 * method for display. Property names let listeners registered through PropertyChangeProvider
 * follow each value, and the interface also takes on TreatmentModeListener.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.common.TreatmentModeListener;

public interface Bcreu extends PropertyChangeProvider, TreatmentModeListener {

    // Property Names
    String REQUESTED_STATE = "requestedState";
    String WATCHDOG_PERIOD = "watchdogPeriodInMillisecond";
    String REQUESTED_MAX_BEAM_CURRENT = "requestedMaxBeamCurrent";
    String FEEDBACK_MAX_BEAM_CURRENT = "feedbackMaxBeamCurrent";
    String ROOM_ID = "roomId";
    String DISPLAYED_IC_CYCLO = "displayedIcCyclo";
    String DISPLAYED_MAX_BEAM_CURRENT = "displayedMaxBeamCurrent";
    String RUNNING_STATE = "runningState";
    String STATUS = "status";
    String HAS_REGULATION_ERROR = "hasRegulationError";
    String REGULATION_ERROR = "regulationError";

    String REQUESTED_TCS_HARDWIRE = "requestedTcsHardwire";
    String TSS_ALLOWING_BEAM = "tssAllowingBeam";
    String HEALTHY = "bcreuHealthy";
    String HARDWIRED_TO_TCS = "hardwiredToTcs";

    String FIRMWARE_RELEASE = "firmwareRelease";
    String CONNECTED = "connected";
    String INVALID = "invalid";
    String OPERATIONAL = "operational";

    void setMaxBeamCurrent(double maxBeamCurrent);

    int getRoomId();
    /**
     * The requested room id is exposed separately from getRoomId, so callers can compare what was
     * asked with what is reported.
     */
    int getRequestedRoomId();

    void setRoomId(int roomId, boolean dryRun);

    int getRequestedState();

    /**
     * Turns a code from getRequestedState into text; runningStateToString and statusToString do
     * the same for their own codes.
     */
    String requestedStateToString(int requestedState);

    double getDisplayedIcCyclo();
    double getDisplayedMaxBeamCurrent();

    double getFeedbackMaxBeamCurrent();

    int getRunningState();

    String runningStateToString(int state);

    int getStatus();

    String statusToString(int state);

    boolean isIdle();
    boolean isRegulationRunning();
    boolean isBeamCurrentFeedbackOutOfRange();
    boolean hasLookupFailed();
    boolean isInBypassMode();
    boolean isLookupValid();
    boolean isInContinuousPulseMode();
    boolean isDspStatusRegulating();
    boolean isInRemoteMode();

    /**
     * The continuous-pulse choice can be given when regulation starts or changed afterwards
     * through setContinuousPulse.
     */
    void startRegulation(boolean continuousPulse);
    void pauseRegulation();

    void endRegulation();

    void bypassRegulation(boolean startRegulation);
    void setContinuousPulse(boolean continuousPulse);
    void setIdleState();

    int getWatchdogPeriodInMillisecond();
    void setWatchdogPeriodInMillisecond(int periodInMillisecond);

    int getRegulationError();
    int getRegulationErrorThreshold();
    double getMaxAllowedBeamCurrent();
    boolean hasRegulationError();
    boolean isHardwiredToTcs();

    /**
     * The requested hardwire value has its own getter, apart from isHardwiredToTcs, so request and
     * reported state can differ.
     */
    void setRequestedTcsHardwire(boolean hardwire);
    boolean isRequestedTcsHardwire();

    boolean isSourceEnabled();
    boolean isTssAllowingBeam();

    boolean isHealthy();

    boolean isConnected();
    boolean isOperational();
    String getFirmwareRelease();
    void setValid(boolean valid, String state);

}
