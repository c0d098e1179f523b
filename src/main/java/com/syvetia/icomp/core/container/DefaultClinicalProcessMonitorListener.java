package com.syvetia.icomp.core.container;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Default implementation of the <code>ClinicalProcessMonitorListener</code> interface. Listens to a given places and
 * manages its own global state.
 * </p>
 */
public class DefaultClinicalProcessMonitorListener implements ClinicalProcessMonitorListener {

    /**
     * Monitored places.
     */
    private List<String> mMonitoredPlaces = new LinkedList<>();

    /**
     * Global formal classpath status.
     */
    Boolean mGlobalFormalClasspath = null;

    /**
     * Global clinical process status.
     */
    Boolean mGlobalClinicalProcess = null;

    /**
     * Places not in the monitored list are ignored, so an empty list ignores everything.
     */
    @Override
    public void onPlaceStatusChanged(String pPlace, Boolean pFormalClassPathStatus, Boolean pClinicalProcessStatus,
        ClinicalProcessMonitor pClinicalProcessMonitor) {
        if (!mMonitoredPlaces.contains(pPlace)) {
            return;
        }

        // Sets global formal classpath
        if ((mGlobalFormalClasspath == null || mGlobalFormalClasspath) && pFormalClassPathStatus != null) {
            setGlobalFormalClasspath(pFormalClassPathStatus);
        }

        // Sets global clinical process
        if ((mGlobalClinicalProcess == null || mGlobalClinicalProcess) && pClinicalProcessStatus != null) {
            setGlobalClinicalProcess(pClinicalProcessStatus);
        }
    }

    @Override
    public void onProcessStatusChanged(String pPlace, String pProcess, Boolean pFormalCP, Boolean pClinicalProcess,
        ClinicalProcessMonitor pClinicalProcessMonitor) {
    }

    /**
     * Global status changed
     * 
     * @param pGlobalFormalClasspath
     *            global status
     */
    public void onGlobalStatusChanged(boolean pGlobalFormalClasspath) {
        // to redefine
    }

    /**
     * @return the mGlobalFormalClasspath
     */
    public Boolean isGlobalFormalClasspath() {
        return mGlobalFormalClasspath;
    }

    /**
     * @return the mGlobalClinicalProcess
     */
    public Boolean isGlobalClinicalProcess() {
        return mGlobalClinicalProcess;
    }

    /**
     * @param pStatus
     *            formal classpath status const
     */
    private void setGlobalFormalClasspath(boolean pStatus) {
        // Notifies only when the value first becomes set or actually changes.
        if (mGlobalFormalClasspath == null || mGlobalFormalClasspath != pStatus) {
            mGlobalFormalClasspath = pStatus;
            onGlobalStatusChanged(mGlobalFormalClasspath);
        }
    }

    /**
     * @param pStatus
     *            clinical process status const
     */
    private void setGlobalClinicalProcess(boolean pStatus) {
        if (mGlobalClinicalProcess == null || mGlobalClinicalProcess != pStatus) {
            mGlobalClinicalProcess = pStatus;
            onGlobalStatusChanged(mGlobalClinicalProcess);
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller affect which places are
     * monitored.
     */
    public List<String> getMonitoredPlaces() {
        return mMonitoredPlaces;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setMonitoredPlaces(List<String> pMonitoredPlaces) {
        mMonitoredPlaces = pMonitoredPlaces;
    }

}
