package com.syvetia.icomp.tools.ddevice.util;

/**
 * A logger interface for the direct devices. It can be used with
 * each direct device.
 *
 */
public interface DirectDeviceLogger
{

    /**
     * This method adds a log-entry for some direct device.
     *
     * @param pMessage The informational text should describe what the direct
     * device does at the moment.
     */
    void addLog( String pMessage );

}
