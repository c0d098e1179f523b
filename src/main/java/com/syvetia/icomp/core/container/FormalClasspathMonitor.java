package com.syvetia.icomp.core.container;

import java.util.Set;

/**
 * <p>
 * Interface of the <code>FormalClasspathMonitor</code> component.
 * </p>
 */
public interface FormalClasspathMonitor {

    /**
     * Whether the place has running processes with a formal classpath.
     * 
     * @param pLocation
     *            place location
     * @return <code>true</code> if the place has running processes with a formal classpath; <code>false</code> if the
     *         place has running processes without a formal classpath; null if no information is available on this
     *         location
     */
    Boolean isPlaceWithFormalClasspath(String pLocation);

    /**
     * Whether the given process has a formal classpath.
     * 
     * @param pProcess
     *            the process
     * @return <code>true</code> if the process has a formal classpath; <code>false</code> otherwise. null if no
     *         information is available on this process classpath
     */
    Boolean isProcessWithFormalClasspath(String pProcess);

    /**
     * Returns all locations known by the monitor.
     * 
     * @return all locations known by the monitor
     */
    Set<String> getKnownPlaces();

    /**
     * Adds the specified listener to the set of listeners to notify.
     * 
     * @param pListener
     *            the listener
     */
    void addListener(FormalClasspathMonitorListener pListener);

    /**
     * Removes the specified listener from the set of listeners to notify.
     * 
     * @param pListener
     *            the listener
     */
    void removeListener(FormalClasspathMonitorListener pListener);

}
