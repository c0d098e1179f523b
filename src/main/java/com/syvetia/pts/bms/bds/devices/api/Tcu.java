package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.pts.bms.common.IbtrAngle;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.devices.api.InitializableDevice;
import com.syvetia.tcs.beam.bds.devices.api.Ubti;

/**
 * UBTI (Unidose Beam Treatment and Interlock) board from BS PE-DSP (also known as TCU =
 * Treatment Control Unit)
 *
 *
 */
public interface Tcu extends InitializableDevice {

    /**
     * TCU software health as seen from BMS-NMB, reported through HEALTH_STATUS_PROPERTY. BOOTING
     * means the state is not known yet. INITIALIZING is the start-up phase. Only HEALTHY means
     * fully functional, and UNHEALTHY can follow an expired server watchdog or a stopped client
     * heartbeat.
     */
    enum HealthStatus {
        /** TCU state is not yet determined. */
        BOOTING,
        /** TCU is initializing. */
        INITIALIZING,
        /** TCU is fully functional. */
        HEALTHY,
        /** TCU is NOT fully functional. */
        UNHEALTHY;
    }

    /**
     * Once a beam starts to be outside specification, the TCU monitor the issue and will stop the
     * treatment after specified emergency duration and numbers of spots the issue has lasted.
     */
    enum AbnormalBeamDetectionStatus {

        /** No abnormal beam detected. */
        NO_ABNORMAL_BEAM_DETECTED,

        /**
         * Out of specification reported by the TCU leading to a forced treatment beam pause when
         * transmitted to BMS-NMB.
         */
        EMERGENCY_LEVEL_1,

        /**
         * Out of specification reported by the TCU leading to a forced treatment beam stop when
         * transmitted to BMS-NMB.
         */
        EMERGENCY_LEVEL_2,
    }

    /**
     * Reports the current state of the drift acquisition process, triggered when selecting the
     * related treatment mode.
     */
    enum DriftAcquisitionState {

        /** The state is unknown or not relevant. */
        UNDEFINED,

        /** Drift acquisition is in progress. */
        RUNNING,

        /** Drift acquisition has successfully completed. */
        DONE,

        /** Drift acquisition has failed. */
        FAILURE,
    }

    /** Full device name. */
    String FULL_DEVICE_NAME = "TCU";

    /** Name of the request to configure the TCU wobbling mode. */
    String SELECT_WOBBLING_REQUEST = "requestSelectWobbling";

    /** Name of the request to configure the TCU double-scattering mode. */
    String SELECT_DS_REQUEST = "requestSelectDoubleScattering";

    /** Name of the request to configure the IBTR ubti request at 30 degrees. */
    String IBTR_SELECT_30DEG_REQUEST = "requestSelectIbtr30Degree";

    /** Name of the request to configure the IBTR ubti request at 90 degrees. */
    String IBTR_SELECT_90DEG_REQUEST = "requestSelectIbtr90Degree";

    /** Name of the property holding the beam treatment state/mode */
    String STATE_PROPERTY = "state";

    /** Name of the indicator of the OPC UA live link between BMS-NMB and TCU. */
    String CONNECTED_PROPERTY = "connected";

    /**
     * Name of the property holding the the health self-assessment of the TCU software from the
     * viewpoint of BMS-NMB. {@link HealthStatus}
     */
    String HEALTH_STATUS_PROPERTY = "healthStatus";

    /** Name of the property holding the treatment mode. */
    String TREATMENT_MODE_PROPERTY = "treatmentMode";

    /**
     * Name of the property holding the ibtr ubti azimuth angle. Changing this property will request
     * the change of the ibtr angle at the appropriate time (in run mode READY or in run mode IBTR).
     */
    String IBTR_ANGLE_PROPERTY = "ibtrAngle";

    /**
     * Name of the property holding the beam observation status. {@link BeamObservationStatus}
     */
    String BEAM_OBSERVATION_STATUS_PROPERTY = "beamObservationStatus";

    /**
     * Name of the property holding the information about detection of an abnormal beam. {@link
     * AbnormalBeamDetectionStatus}
     */
    String ABNORMAL_BEAM_PROPERTY = "abnormalBeamDetectionStatus";

    /**
     * Name of the property holding the cause of the last treatment beam pause. {@link
     * TcuTreatmentPauseCause}
     */
    String LAST_PAUSE_CAUSE_PROPERTY = "lastPauseCause";

    /**
     * Name of the property holding the cause of the last treatment beam stop. {@link
     * TcuTreatmentStopCause}
     */
    String LAST_TREATMENT_STOP_CAUSE_PROPERTY = "lastTreatmentStopCause";

    /** Name of the property holding the treament irradiation time in seconds. */
    String ACTUAL_IRRADIATION_TIME_PROPERTY = "actualIrradiationTime";

    /**
     * Name of the property holding the state of the drift acquisition process (as configured in the
     * DS measurement recipe). {@link DriftAcquisitionState}
     *
     * <p>Writing this property allows to send in advance the measurement cycle state to the TCU.
     * This is unfortunately mandatory because the final notification can get lost.
     */
    String DRIFT_ACQUISITION_STATE = "driftAcquisitionState";

    /**
     * Name of the request for the specific mode configuration. {@link com.syvetia.tcs.beam.bds.devices.api.Ubti.Mode}
     */
    String SELECT_MODE_REQUEST = "ubtieuRequestSelectMode";

    /**
     * Name of the request for initializing OPC model and FESA devices in order to reset the
     * internal timeout trip state of the TCU. Needed manual operation if the TCU recovers its live
     * link to BMS-NMB when the device is finally initialized.
     */
    String CLEAR_TIMEOUT_REQUEST = "ubtieuRequestClearTimeoutError";

    /**
     * State of the ubti server connected.
     *
     * @return state
     */
    TcuState getState();

    /**
     * Indicates if the TCU is connected.
     *
     * <p>Heartbeat
     *
     * @return true if is connected, else false
     */
    boolean isConnected();

    /**
     * Gets the health self-assessment of the TCU software from the viewpoint of BMS-NMB.
     *
     * <p>The health may be reported unhealthy if either the watchdog of the TCU OPC UA server is
     * expired or if the heartbeat between the BMS-NMB OPC client and the TCU OPC UA server is
     * stopped.
     *
     * <p>Depending on the state of TCU OPC UA server, the TCU health is also represented by using
     * the more relevant property value.
     *
     * @return the health self-assessment of the TCU software from the viewpoint of BMS-NMB
     */
    HealthStatus getHealthStatus();

    /**
     * Retrieves the current treatment mode as defined in the Ubti side.
     *
     * @return A high level treatment mode as enumeration.
     * @see #setTreatmentMode(TreatmentMode)
     */
    TreatmentMode getTreatmentMode();

    /**
     * Retrieves the the current configured ibtr angle.
     *
     * @return The current active and configured ibtr angle
     * @see #setIbtrAngle(IbtrAngle)
     */
    IbtrAngle getIbtrAngle();

    /**
     * Retrieves the current state of beam observation.
     *
     * @return The current active state of beam observation.
     * @see #setTreatmentMode(TreatmentMode)
     */
    BeamObservationStatus getBeamObservationStatus();

    /**
     * Retrieves the current state of the abnormal beam detection.
     *
     * @return The current state of abnormal beam detection
     */
    AbnormalBeamDetectionStatus getAbnormalBeamDetectionStatus();

    /**
     * Retrieves the cause of the last treatment beam pause.
     *
     * @return The cause of the last treatment beam pause.
     */
    TcuTreatmentPauseCause getLastPauseCause();

    /**
     * Retrieves the cause of the last treatment beam stop.
     *
     * @return The cause of the last treatment beam stop.
     */
    TcuTreatmentStopCause getLastTreatmentStopCause();

    /**
     * Retrieves the irradiation time in seconds of the current treatment.
     *
     * @return The irradiation time in seconds
     */
    double getActualIrradiationTime();

    /**
     * Read the current state of drift acquisition.
     *
     * <p>The value may be UNDEFINED if the TCU is not configured in DS mode.
     *
     * <p>Otherwise, the value is either:
     *
     * <ul>
     *   <li>UNDEFINED: if the rundle has not started
     *   <li>RUNNING: if a rundle is running but the drift has not started
     *   <li>DONE: if the drift acquisition has been successful
     *   <li>FAILURE: if the drift acquisition has failed
     * </ul>
     *
     * @return the current state of drift acquisition
     */
    DriftAcquisitionState getDriftAcquisitionState();

    /**
     * Write the treatment mode property.
     *
     * @param treatmentMode A high level treatment mode in alternative to the maps format' mode ID.
     * @see #getTreatmentMode()
     */
    void setTreatmentMode(final TreatmentMode treatmentMode);

    /**
     * Write the current configured ibtr azimuth angle.
     *
     * @param ibtrAngle The ibtr azimuth angle
     * @see #getIbtrAngle()
     */
    void setIbtrAngle(final IbtrAngle ibtrAngle);

    /**
     * Triggers the TCU acquisition cycle to start in the currently active mode and monitors the
     * completion of the acquisition.
     *
     * <p>Please note that during the acquisition flow, the TCU is not providing beam observation
     * task.
     *
     * @param mode the mode, live or calibration. Must not be null.
     */
    void selectMode(final Ubti.Mode mode);

    /**
     * Initializes BMS-NMB timer counter to reset its internal timeout trip state if it occurred.
     *
     * <p>Please note that the TCU must initializes the OPC UA server manually to reset its internal
     * timeout trip state and this latter may be different of the one from the server OPC UA client
     * (i.e. BMS-NMB).
     */
    void clearTimeoutError();
}
