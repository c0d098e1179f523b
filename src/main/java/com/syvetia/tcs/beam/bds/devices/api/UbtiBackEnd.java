/*
 * Lower-level view of the same device as a set of named boolean signals that publish changes
 * through PropertyChangeProvider, with constants naming the properties. Status such as gating
 * failures, beam started or paused, timeouts and the active mode or triggering source comes back
 * as individual is... flags, and commands are written as booleans through the setSelectMode,
 * setClearTimeoutError, setPauseBeam and setStartAllowedCommand setters. Where Ubti offers an
 * enum, such as Mode or TriggeringSource, the back end exposes one flag per value instead.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface UbtiBackEnd extends PropertyChangeProvider {

    public static final String CONNECTED_PROPERTY ="connected";

    public static final String IRRADIATION_START_ENABLED_PROPERTY ="irradiationStartEnabled";

    public static final String BEAM_TRIGGER_REQUESTED_BY_SOURCE = "beamTriggerRequestedBySource";

    public static final String XRAY_TRIGGER_REQUESTED_BY_SOURCE = "xrayTriggerRequestedBySource";

    /**
     * One flag per TriggeringSource value, six in all, matching the six
     * is...TriggeringSourceSelected getters at the end of the interface.
     */
    public static final String NO_EXTERNAL_TRIGGERING_SOURCE_SELECTED = "noExternalTriggeringSourceSelected";

    public static final String EXTERNAL_1_TRIGGERING_SOURCE_SELECTED = "external1TriggeringSourceSelected";

    public static final String EXTERNAL_2_TRIGGERING_SOURCE_SELECTED = "external2TriggeringSourceSelected";

    public static final String EXTERNAL_3_TRIGGERING_SOURCE_SELECTED = "external3TriggeringSourceSelected";

    public static final String EXTERNAL_4_TRIGGERING_SOURCE_SELECTED = "external4TriggeringSourceSelected";

    public static final String INTERNAL_TRIGGERING_SOURCE_SELECTED = "internalTriggeringSourceSelected";

    public static final String GATING_1_FAILURE = "gating1Failure";

    public static final String GATING_2_FAILURE = "gating2Failure";

    public static final String BEAM_STARTED_INFO = "beamStartedInfo";

    public static final String BEAM_PAUSED_INFO = "beamPausedInfo";

    public static final String DISCREPANCY_ERROR = "discrepancyError";

    public static final String START_ALLOWED_COMMAND_STATUS = "startAllowedCommandStatus";

    public static final String PAUSE_COMMAND_STATUS = "pauseCommandStatus";

    public static final String BOXB_TIMEOUT_ERROR_SIGNAL = "boxBTimeoutErrorSignal";

    public static final String THREE_HZ_TIMEOUT_ERROR_SIGNAL = "3HzTimeoutErrorSignal";

    /**
     * Three mode flags and three selection commands, while Ubti.Mode has four values including
     * UBTI_NO_MODE_SELECTED.
     */
    public static final String MODE_1_SELECTED = "mode1Selected";

    public static final String MODE_2_SELECTED = "mode2Selected";

    public static final String MODE_3_SELECTED = "mode3Selected";

    /**
     * Command names for the setSelectMode1 to setSelectMode3 setters, paired with the
     * MODE_n_SELECTED status flags above.
     */
    public static final String SELECT_MODE_1 = "selectMode1";

    public static final String SELECT_MODE_2 = "selectMode2";

    public static final String SELECT_MODE_3 = "selectMode3";

    public static final String CLEAR_TIMEOUT_ERROR = "clearTimeoutError";

    public static final String PAUSE_BEAM = "pauseBeam";

    public static final String START_ALLOWED_COMMAND = "startAllowedCommand";

    public boolean isConnected();
    public boolean isBeamTriggerRequestedBySource();

    public boolean isXrayTriggerRequestedBySource();

    public boolean isGating1Failure();

    public boolean isGating2Failure();

    public boolean isBeamStartedInfo();

    public boolean isBeamPausedInfo();

    public boolean isDiscrepancyError();

    public boolean isStartAllowedCommandStatus();

    public boolean isPauseCommandStatus();

    public boolean isBoxBTimeoutErrorSignal();

    public boolean is3HzTimeoutErrorSignal();

    public boolean isMode1Selected();

    public boolean isMode2Selected();

    public boolean isMode3Selected();

    public void setSelectMode1(boolean pSelectMode1);

    public void setSelectMode2(boolean pSelectMode2);

    public void setSelectMode3(boolean pSelectMode3);

    /**
     * Unlike Ubti.clearTimeoutError, which takes no argument, the back end receives this command
     * as a boolean value.
     */
    public void setClearTimeoutError(boolean pEClearTimeoutError);

    public void setPauseBeam(boolean pPauseBeam);

    public void setStartAllowedCommand(boolean pStartAllowedCommand);


    public boolean isNoExternalTriggeringSourceSelected();

    public boolean isExternal1TriggeringSourceSelected();

    public boolean isExternal2TriggeringSourceSelected();

    public boolean isExternal3TriggeringSourceSelected();

    public boolean isExternal4TriggeringSourceSelected();

    public boolean isInternalTriggeringSourceSelected();

}
