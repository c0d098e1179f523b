package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Monitors containers that are used by the host application.
 * 
 */
public interface ContainerMonitor extends PropertyChangeProvider
{

    /**
     * Property fired when the unlisted containers change.
     */
    String UNLISTED_MONITORED_CONTAINERS_PROPERTY = "unlistedMonitoredContainers";

    /**
     * Returns monitored containers that are shown in the view.
     * 
     * @return array of {@link MonitoredContainer}s
     */
    MonitoredContainer[] getMonitoredContainers();

    /**
     * Returns the monitored containers that are not shown in the view.
     * 
     * @return array of {@link MonitoredContainer}s
     */
    MonitoredContainer[] getUnlistedMonitoredContainers();

    /**
     * Gets monitored container by instance name.
     * 
     * @param pName
     *            the name of the instance
     * @return the {@link MonitoredContainer} or <code>null</code> if not found
     */
    MonitoredContainer getMonitoredContainer(String pName);

    /**
     * Clears the list of unlisted containers.
     */
    void clearUnlistedMonitoredContainers();
}
