/*
 * Reports each lollipop's position as a list and takes new positions as a collection of integers.
 * It can also insert them all in a single call.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

import java.util.Collection;
import java.util.List;

public interface LollipopsFrontEnd extends Device {
    enum Position {
        INSERTED,
        RETRACTED,
        MOVING,
        ERROR
    }

    String POSITIONS_PROPERTY = "positions";
    String REQUESTED_POSITIONS_PROPERTY = "requestedPositions";

    List<Position> getPositions();
    List<Position> getRequestedPositions();
    /**
     * The setter takes integers, while both getters return Position values.
     */
    void setPositions(Collection<Integer> pPositions);

    void insertAll();
}
