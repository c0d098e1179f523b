/*
 * Controls a set of named checks: it lists them, activates a chosen subset, starts cyclic checking
 * for a phase (prior to tuning, tuning, preparation, irradiation, pause), stops it, and exposes a
 * TreatmentSpecificCheckParameterHolder.
 */
package com.syvetia.tcs.beam.bds.devices.api.check;

import com.syvetia.icomp.devices.Device;

import java.util.List;
import java.util.Set;

public interface CheckManagerCtrl extends Device {

    String CHECK_SUCCESS = "checkSuccess";
    String CHECK_FAILED = "checkFailed";
    String CHECK_WARNING = "checkWarning";
    String CHECK_MANAGER_CHECK_ACTIVE_PROPERTY = "checkActive";
    
    List<String> getChecks();

    boolean isOperational();

    boolean areActivatedChecksOk();

    Set<String> activateChecks(String[] pCheckNames);

    void startCyclicChecksPriorToTuning();

    void startCyclicChecksDuringTuning();

    void startCyclicChecksDuringPreparation();

    void startCyclicChecksDuringIrradiation();

    /**
     * The only start method that returns a set of names.
     */
    Set<String> startCyclicChecksDuringPause();

    void stopAllChecks();

    void prepareSafetyChecks();



	TreatmentSpecificCheckParameterHolder getParameterHolder();

}
