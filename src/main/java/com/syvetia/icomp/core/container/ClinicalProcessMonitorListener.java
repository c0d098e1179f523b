/*
 * Callback contract for status changes of places and processes, with each event carrying the
 * reporting monitor.
 */
package com.syvetia.icomp.core.container;

public interface ClinicalProcessMonitorListener {

    void onPlaceStatusChanged(String placeName, Boolean hasCompliantProcesses, Boolean hasClinicalProcess, ClinicalProcessMonitor monitor);

    void onProcessStatusChanged(String placeName, String instanceName, Boolean isFormalClasspath, Boolean isClinicalProcess, ClinicalProcessMonitor monitor);

}
