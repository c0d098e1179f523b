/*
 * Exposes one converter as a property-change source, with the readings and setters of
 * ModularPowerSupplyBackEnd minus the converter-number argument, plus getNb. The singular
 * *_PROPERTY strings name the voltage, current, setpoint, mode, status, I/O, interlock and
 * local-control properties whose changes are reported.
 */
package com.syvetia.tcs.beam.bss.devices.api.modularps;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface ModularConverterBackEnd extends PropertyChangeProvider {

    public static final String VOLTAGE_PROPERTY = "voltage";
    public static final String CURRENT_PROPERTY = "current";
    public static final String CURRENT_SETPOINT_PROPERTY = "currentSetpoint";
    public static final String MODE_PROPERTY = "mode";
    public static final String STATUS_PROPERTY = "status";
    public static final String IO_OK_PROPERTY = "ioOk";
    public static final String INTERLOCK_OK_PROPERTY = "interlockOk";
    public static final String LOCAL_CONTROL_MODE_PROPERTY = "localControlMode";

    int getNb();

    double getVoltage();

    double getCurrent();

    double getCurrentSetpoint();

    void setCurrentSetpoint(double currentSetpoint);

    void setStandby(boolean standby);

    boolean isStandby();

    boolean isAbsent();

    int getStatus();

    boolean getIoOk();

    boolean getInterlockOk();

    boolean isLocalControlMode();
}
