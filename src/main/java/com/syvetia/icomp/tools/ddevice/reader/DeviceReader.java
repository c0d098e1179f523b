package com.syvetia.icomp.tools.ddevice.reader;

import com.syvetia.icomp.tools.ddevice.DeviceGroup;

import java.util.List;
import java.util.Map;

/**
 * Interface describing an object which can read a device description and return it.
 */
public interface DeviceReader
{
    /**
     * Number of columns to display in device panel.
     *
     * @return the number of columns in the device panel
     */
    public int getDeviceColumns();

    /**
     * Scripts used.
     *
     * @return scripts used
     */
    public Map<String, String> getScripts();
    /**
     * Device groups.
     */
    public List<DeviceGroup> getDeviceGroups();

    /**
     * function for validation of this device description
     *
     * @return is this device description valid ?
     */
    public boolean isValid();
}
