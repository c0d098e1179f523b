package com.syvetia.icompx.system.monitor;

/**
 * Process information used in a view. Implementations must <strong>always</strong>
 * override {@link #hashCode()} and {@link #equals(Object)}.
 * 
 */
public interface ProcessInfo extends MonitoredContainer, Startable
{

    /**
     * Returns whether this process information describes a necessary
     * process or not.
     * 
     * @return <code>true</code> if the process is necessary,
     *         <code>false</code> otherwise
     */
    public boolean isRequired();

    /**
     * Gets the host name from the monitored container;
     * 
     * @return the host name or null
     */
    public String getHostName();
}
