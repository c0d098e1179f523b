/*
 * Swing combo-box model that lists the instance names of a ContainerMonitor's unlisted containers.
 * It registers itself with the monitor in the constructor. On each unlisted-containers event it
 * rebuilds its elements from the monitor's current array.
 */
package com.syvetia.icompx.system.monitor;

import ch.lambdaj.Lambda;
import ch.lambdaj.function.convert.Converter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Model for displaying container list. Container names are updated whenever
 * {@value ContainerMonitor#UNLISTED_MONITORED_CONTAINERS_PROPERTY} are
 * received.
 * 
 * 
 */
public class ContainerListModel extends DefaultComboBoxModel implements PropertyChangeListener
{

    private static final long serialVersionUID = 1L;

    public static final String PROPERTYNAME_SELECTED_CONTAINER = "selectedContainer";

    public static final String PROPERTYNAME_CONTAINER_LIST = "containerList";

    private final ContainerMonitor mContainerMonitor;

    private List<String> mContainerList;

    /**
     * pContainerMonitor must be non-null because the listener is registered on it right away.
     */
    public ContainerListModel(final ContainerMonitor pContainerMonitor)
    {
        this.mContainerMonitor = pContainerMonitor;
        this.mContainerMonitor.addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent pEvt)
    {
        // update the list or containers if new container was received.
        if (pEvt.getPropertyName().equals(ContainerMonitor.UNLISTED_MONITORED_CONTAINERS_PROPERTY))
        {
            // Reads the monitor's current array rather than the event's new value; each container
            // adds its instance name in array order, e.g. containers a and b give [a, b].
            mContainerList = Lambda.convert(Arrays.asList(this.mContainerMonitor.getUnlistedMonitoredContainers()), new Converter<MonitoredContainer, String>()
            {

                @Override
                public String convert(MonitoredContainer pFrom)
                {
                    return pFrom.getInstanceName();
                }
            });
            // Clearing first makes the list a full replacement, so containers removed by
            // clearUnlistedMonitoredContainers disappear too.
            super.removeAllElements();
            for (String container : mContainerList)
            {
                super.addElement(container);
            }
            fireContentsChanged(this, 0, mContainerList.size());
        }
    }

}
