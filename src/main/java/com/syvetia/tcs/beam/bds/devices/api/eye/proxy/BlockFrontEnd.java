/*
 * Reports block presence through two separate flags, and each flag has its own property name.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface BlockFrontEnd extends Device {
    String PRESENT_PROPERTY = "present";
    String ABSENT_PROPERTY = "absent";

    boolean isPresent();
    boolean isAbsent();
}
