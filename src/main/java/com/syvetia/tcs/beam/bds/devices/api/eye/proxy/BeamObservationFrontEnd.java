/*
 * Starts and stops a timed beam observation and fetches its results asynchronously through
 * promises. The current status is a property that listeners can follow under the status property
 * name.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.core.promise.Promise;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.bds.devices.api.BeamObservationStatus;

public interface BeamObservationFrontEnd extends PropertyChangeProvider {
    String BEAM_OBSERVATION_STATUS_PROPERTY = "beamObservationStatus";

    Promise<Void> startBeamObservation(int pAcquisitionSeconds);

    Promise<Void> stopBeamObservation();

    Promise<BeamObservationData> getBeamObservationData();

    BeamObservationStatus getBeamObservationStatus();

    /**
     * Plain mutable holder with public fields: a count, a mean and an RMS for each of X and Y.
     */
    class BeamObservationData {
        public int mXCounts;
        public int mYCounts;

        public double mXMean;
        public double mYMean;

        public double mXRms;
        public double mYRms;
    }
}
