/*
 * Declares a connected device driven to an integer position or to its BPM, beam stop or
 * passthrough position, reporting actual and requested position and a position status.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

public interface Degrader extends Device, ConnectedDevice {

    String DEGRADER_POSITION_STATUS_PROPERTY = "positionStatus";
    String DEGRADER_POSITION_PROPERTY = "degraderPosition";
    String DEGRADER_REQUESTED_POSITION_PROPERTY = "degraderRequestedPosition";

    /**
     * The value -1 marks a position that is not known, so callers must compare against it rather
     * than use it as a real position.
     */
    int UNKNOWN_POSITION = -1;


    void setPosition(int position);

    int getPosition();

    int getRequestedPosition();

    void gotoBpmPosition();

    void gotoBeamStopPosition();

    boolean isAtBeamStopPosition();

    void gotoPassthroughPosition();

    PositionStatus getPositionStatus();

    boolean isOperational();


    enum PositionStatus {

        Uninitialized,
        AtBPM,
        AtBeamStop,
        AtPassthrough,
        InPosition,
        PotOrResolverError,
        UnknownPosition,

        Moving,
        Homing,
        PreHoming
    }
}
