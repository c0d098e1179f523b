package com.syvetia.icomp.core.container;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * Default implementation of the <code>FormalClasspathMonitorListener</code> interface. Listens to a given places and
 * manages its own global state.
 * </p>
 */
public class DefaultFormalClasspathMonitorListener implements FormalClasspathMonitorListener {

    /**
     * Monitored places.
     */
    private List<String> mMonitoredPlaces = new LinkedList<String>();

    /**
     * Global formal classpath status.
     */
    Boolean mGlobalFormalClasspath = null;

    /**
     * Places not in the monitored list are ignored.
     */
    @Override
    public void onPlaceStatusChanged(String pPlace,
        boolean pFormalClassPathStatus,
        FormalClasspathMonitor pFormalClasspathMonitor) {

        if (!mMonitoredPlaces.contains(pPlace)) {
            return;
        }

        // Sets global formal classpath
        if (mGlobalFormalClasspath == null || mGlobalFormalClasspath) {
            setGlobalFormalClasspath(pFormalClassPathStatus);
        }
    }

    @Override
    public void onProcessStatusChanged(String pPlace, String pProcess, Boolean pFormalCP,
        FormalClasspathMonitor pFormalClasspathMonitor) {
    }

    /**
     * Global status changed
     * 
     * @param pGlobalFormalClasspath
     *            global status
     */
    public void onGlobalStatusChanged(boolean pGlobalFormalClasspath){
        //to redefine
    }

    /**
     * @return the mGlobalFormalClasspath
     */
    public Boolean isGlobalFormalClasspath() {
        return mGlobalFormalClasspath;
    }

    /**
     * @param pStatus
     *            sets global flag
     */
    private void setGlobalFormalClasspath(boolean pStatus) {
        // Notifies only when the value first becomes set or actually changes.
        if (mGlobalFormalClasspath == null || mGlobalFormalClasspath != pStatus) {
            mGlobalFormalClasspath = pStatus;
            onGlobalStatusChanged(mGlobalFormalClasspath);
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
        this.mMonitoredPlaces = pMonitoredPlaces;
    }

}
