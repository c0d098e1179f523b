/*
 * Declares a connected device reporting a field and a raw field, holding an expected field set by
 * the caller, and checking the reading against a tolerance.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

public interface Group3 extends Device, ConnectedDevice {
	
	public static final String GROUP3_FIELD_PROPERTY = "group3field";
    public static final String GROUP3_RAW_FIELD_PROPERTY = "group3rawField";
    public static final String GROUP3_EXPECTED_FIELD_PROPERTY = "group3expectedField";
    
    /**
     * Negative infinity marks a field value that is not known.
     */
    public static final double UNKNOWN_FIELD = Double.NEGATIVE_INFINITY;

    void setExpectedField(double expectedField);

    double getField();

    double getRawField();

    double getExpectedField();

    boolean checkTolerance();

    double getTolerance();
    
}
