/*
 * Declares a sample-based current measurement that acquires over a given duration until stopped.
 * It reports whether a minimum sample count was reached and exposes the collected samples and the
 * resulting measure. It also listens to property changes and is given a Deflector to work with.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface CycloCurrentMeasure extends PropertyChangeProvider, PropertyChangeListener {

    String MINIMUM_SAMPLE_NUMBER_REACHED_PROPERTY = "minimumSampleNumberReached";
    String CYCLO_BEAM_CURRENT_MEASURE_PROPERTY = "cycloBeamCurrentMeasure";
    double BCREU_INTERNAL_PULSE_DUTY_CYCLE = 0.5;

    void startAcquiring(double duration);
    void stopAcquiring();

    boolean isMinimumSampleNumberReached();
    int getMinimumSampleNumber();

    double getCycloBeamCurrentMeasure();

    boolean isReadyToMeasure();

    int getNbOfSamplesCollected();
    List<Double> getSamples();
    String getName();

    void setDeflector(Deflector deflector);
}
