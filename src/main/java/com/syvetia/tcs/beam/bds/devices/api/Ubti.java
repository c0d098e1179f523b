/*
 * Describes a device that exposes beam triggering and gating state: enums for the triggering
 * source, the selected mode with a display label, the gating state and whether the beam is started
 * or paused, plus string property names and the matching accessors. Status signals come back as
 * booleans or enum values, while selectMode, clearTimeoutError, setPauseBeam and
 * setStartAllowedCommand send commands. It extends InitializableDevice, so the inherited
 * initialization contract applies alongside these calls. Many of the bare property names equal
 * strings in UbtiBackEnd, such as "gating1Failure" and "pauseBeam", so the two sets must be kept
 * in step.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface Ubti extends InitializableDevice {


    /**
     * Each constant overrides toString to return a string identical to its own name, so the output
     * matches the default Enum.toString; renaming a constant without editing its string would make
     * the two differ.
     */
    public enum TriggeringSource {
        UBTI_NO_TRIGGERING {

            public String toString() {
                return "UBTI_NO_TRIGGERING";
            }

        },
        UBTI_INTERNAL_TRIGGERING {

            public String toString() {
                return "UBTI_INTERNAL_TRIGGERING";
            }

        },
        UBTI_EXTERNAL_TRIGGERING_1 {

            public String toString() {
                return "UBTI_EXTERNAL_TRIGGERING_1";
            }

        },
        UBTI_EXTERNAL_TRIGGERING_2 {

            public String toString() {
                return "UBTI_EXTERNAL_TRIGGERING_2";
            }

        },
        UBTI_EXTERNAL_TRIGGERING_3 {

            public String toString() {
                return "UBTI_EXTERNAL_TRIGGERING_3";
            }

        },
        UBTI_EXTERNAL_TRIGGERING_4 {

            public String toString() {
                return "UBTI_EXTERNAL_TRIGGERING_4";
            }

        },

    }

    /**
     * Unlike TriggeringSource, toString is left as the constant name and the human-readable text
     * is kept apart in mLabel, read through getLabel; for example UBTI_DOUBLE_SCATTERING_MODE
     * gives "Mode 1: Double Scattering".
     */
    public enum Mode {
        UBTI_NO_MODE_SELECTED("No Mode"),
        UBTI_DOUBLE_SCATTERING_MODE("Mode 1: Double Scattering"),
        UBTI_UNIFORM_SCANNING_MODE("Mode 2: Uniform Scanning"),
        UBTI_PENCIL_BEAM_SCANNIG_MODE("Mode 3: Pencil Beam Scanning");

        private final String mLabel;

        Mode(String pLabel) {
            this.mLabel = pLabel;
        }

        public String getLabel() {
            return mLabel;
        }
    }

    public enum GatingState {
        OK,
        ERROR,
    }

    public enum BeamInfo {
        STARTED,
        PAUSED,
    }

    /**
     * These two keys carry a "UBTI." prefix, while the property names below are bare camelCase
     * strings.
     */
    public static final String TRIGGERING_SOURCE_ICOMP_PROPERTY = "UBTI.TriggeringSource";

    public static final String BEAM_TRIGGER_REQUESTED_BY_SOURCE_ICOMP_PROPERTY = "UBTI.BeamTriggerRequestedBySource";


    public static final String CONNECTED_PROPERTY = "connected";

    public static final String TRIGGERING_SOURCE_PROPERTY = "triggeringSource";

    public static final String MODE_PROPERTY = "modeSelected";

    public static final String GATING_STATE_PROPERTY = "gatingState";

    public static final String BEAM_INFO_PROPERTY = "beamInfo";

    public static final String BEAM_TRIGGER_REQUESTED_BY_SOURCE = "beamTriggerRequestedBySource";

    public static final String XRAY_TRIGGER_REQUESTED_BY_SOURCE = "xrayTriggerRequestedBySource";

    public static final String PAUSE_BEAM = "pauseBeam";

    public static final String START_ALLOWED_COMMAND = "startAllowedCommand";


    public static final String GATING_1_FAILURE = "gating1Failure";

    public static final String GATING_2_FAILURE = "gating2Failure";

    public static final String DISCREPANCY_ERROR = "discrepancyError";

    public static final String START_ALLOWED_COMMAND_STATUS = "startAllowedCommandStatus";

    public static final String PAUSE_COMMAND_STATUS = "pauseCommandStatus";

    public static final String BOXB_TIMEOUT_ERROR_SIGNAL = "boxBTimeoutErrorSignal";

    public static final String THREE_HZ_TIMEOUT_ERROR_SIGNAL = "3HzTimeoutErrorSignal";


    public boolean isConnected();

    public Mode getModeSelected();

    public void selectMode(Mode pRequestedMode);

    public BeamInfo getBeamInfo();

    public GatingState getGatingState();

    /**
     * Returns a single enum value, whereas UbtiBackEnd reports the source as six separate boolean
     * flags.
     */
    public TriggeringSource getTriggeringSource();

    public void clearTimeoutError();

    public void setPauseBeam(boolean pPauseBeam);

    public void setStartAllowedCommand(boolean pStartAllowedCommand);

    public boolean isBeamTriggerRequestedBySource();

    public boolean isXrayTriggerRequestedBySource();


    public boolean isGating1Failure();

    public boolean isGating2Failure();

    public boolean isDiscrepancyError();

    public boolean isStartAllowedCommandStatus();

    public boolean isPauseCommandStatus();

    public boolean isBoxBTimeoutErrorSignal();

    public boolean is3HzTimeoutErrorSignal();
}
