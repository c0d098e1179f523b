package com.syvetia.icomp.core.container;

import java.util.Set;

/**
 * Tri-state view of which places and processes run with a formal classpath and a clinical process;
 * each query returns null when the monitor has no data to decide from.
 */
public interface ClinicalProcessMonitor {

    /**
     * States whether place passed as parameter has the formal classpath per process set or not.
     *
     * @param place The place name
     * @return {@code null} when it cannot decide.
     */
    Boolean isPlaceWithFormalClasspath(String place);

    /**
     * States whether instance name passed as parameter has the formal classpath per process set or not.
     * @param processName Process name
     * @return {@code null} when it cannot decide.
     */
    Boolean isProcessWithFormalClasspath(String processName);

    /**
     * States whether place passed as parameter has the clinical process or not.
     *
     * @param place The place name
     * @return {@code null} when it cannot decide.
     */
    Boolean isPlaceWithClinicalProcess(String place);

    /**
     * States whether instance name passed as parameter has the clinical process or not.
     * @param processName Process name
     * @return {@code null} when it cannot decide.
     */
    Boolean isProcessWithClinicalProcess(String processName);


    /**
     * Gets all the places the monitor has collected data from.
     *
     * @return The place names.
     */
    Set<String> getKnownPlaces();

    /**
     * Add a monitor listener
     * @param listener the listener to be added
     */
    void addListener(ClinicalProcessMonitorListener listener);

    /**
     * Remove a monitor listener
     * @param listener the listener to be removed
     */
    void removeListener(ClinicalProcessMonitorListener listener);

}
