package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.container.Container;

/**
 * Container that is being monitored. Used both for containers located inside
 * the same JVM or located on remote hosts.
 * 
 */
public interface MonitoredContainer extends Container
{
    /**
     * The property name fired when the alive state changes, and forwarded by DefaultProcessInfo.
     */
    String ALIVE_PROPERTY = "alive";

    /**
     * Check if this container is alive.
     * 
     * @return <code>true</code> if it is
     */
    boolean isAlive();
}
