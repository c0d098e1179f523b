package com.syvetia.icomp.tools.ddevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of {@link Device}. It contains the information required to build a panel.
 */
public class DeviceGroup implements Iterable<Device>
{

    /**
     * Constructor.
     */
    public DeviceGroup()
    {
        // Unlike Device, names here are stored without Ellipsis processing.
        this.mName = "";
    }

    /**
     * Constructor.
     * 
     * @param pName
     *            the name of the device group
     */
    public DeviceGroup(final String pName)
    {
        // The name is stored as given, and null is accepted.
        this.mName = pName;
    }

    /**
     * @return the name of the device group
     */
    public String getName()
    {
        return mName;
    }

    /**
     * Sets the name of the devices group.
     * 
     * @param pName
     *            the name
     */
    public void setName(final String pName)
    {
        mName = pName;
    }

    /**
     * Adds a device to the {@link DeviceGroup}.
     * 
     * @param pDev
     *            the device to add
     */
    public void add(final Device pDev)
    {
        // Duplicates and null are accepted; the order of insertion is the order of iteration and
        // of indices.
        mDevices.add(pDev);
    }

    public int size()
    {
        return mDevices.size();
    }

    /**
     * @param pNbr
     *            the device number starting from 0
     * @return the corresponding device
     */
    public Device get(final int pNbr)
    {
        // An index outside 0 to size()-1 throws IndexOutOfBoundsException.
        return mDevices.get(pNbr);
    }

    @Override
    public Iterator<Device> iterator()
    {
        // This is the backing list's iterator, so remove() changes the group.
        return mDevices.iterator();
    }

    // VARIABLES ==================================================================================

    /** Name of the device List */
    private String mName;

    /**
     * Devices list.
     */
    private List<Device> mDevices = new ArrayList<Device>();
}
