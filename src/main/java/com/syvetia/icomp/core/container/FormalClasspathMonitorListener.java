package com.syvetia.icomp.core.container;

/**
 * 
 * <p>
 * Provides callbacks for the <code>FormalClasspathMonitor</code> component.
 * </p>
 */
public interface FormalClasspathMonitorListener {

    /**
     * formal classpath status of a specific place
     * 
     * @param pPlace
     *            the place owning the property
     * @param pStatus
     *            formal classpath state
     * @param pFormalClasspathMonitor
     *            the <code>FormalClasspathMonitor</code> instance sending the notification
     */
    void onPlaceStatusChanged(String pPlace, boolean pStatus, FormalClasspathMonitor pFormalClasspathMonitor);

    /**
     * formal classpath status of a specific process
     * 
     * @param pPlace
     *            the place owning the property
     * @param pProcess
     *            the process
     * @param pStatus
     *            formal classpath state
     * @param pFormalClasspathMonitor
     *            the <code>FormalClasspathMonitor</code> instance sending the notification
     */
    void onProcessStatusChanged(String pPlace, String pProcess, Boolean pStatus,
        FormalClasspathMonitor pFormalClasspathMonitor);
}
