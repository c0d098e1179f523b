/*
 * Exposes the dose-count hardware flags as read-only values, plus one writable request to enable
 * reset. Each value has a property name constant, so listeners can watch it by name.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface DoseCountFrontEnd extends Device {
    String DOSE_REACHED_PROPERTY = "doseReached";
    String IRRADIATION_START_ENABLED_PROPERTY = "irradiationStartEnabled";
    String INPUT_CABLE_OPENED_PROPERTY = "inputCableOpened";
    String INTERNAL_FAULT_PROPERTY = "internalFault";

    /**
     * This is a separate property from irradiationStartEnabled, and each has its own getter.
     */
    String HARDWARE_IRRADIATION_START_ENABLED_PROPERTY = "hardwareIrradiationStartEnabled";
    
    String REQUESTED_ENABLE_RESET_PROPERTY = "requestedEnableReset";

    boolean isDoseReached();
    boolean isIrradiationStartEnabled();
    boolean isInputCableOpened();
    boolean isInternalFault();
    
    boolean isHardwareIrradiationStartEnabled();

    /**
     * The requested value is the only writable one on this front end.
     */
    boolean isRequestedEnableReset();
    void setRequestedEnableReset(boolean pRequestedEnableReset);
}
