/*
 * Scatterer device that moves to one of four numbered positions or to passthrough.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.devices.Device;

public interface PbsScatterer extends Device
{
    enum Position
    {
        POSITION_1,
        POSITION_2,
        POSITION_3,
        POSITION_4,
        /**
         * UNKNOWN can be reported by getPosition but has no move of its own.
         */
        UNKNOWN
    }

    String POSITION_PROPERTY = "position";
    String PASSTHROUGH_PROPERTY = "passthrough";

    /**
     * Passthrough has its own command and flag, apart from the Position values.
     */
    void gotoPosition(Position pPosition);
    void gotoPassthrough();
    Position getPosition();
    boolean isPassthrough();
}
