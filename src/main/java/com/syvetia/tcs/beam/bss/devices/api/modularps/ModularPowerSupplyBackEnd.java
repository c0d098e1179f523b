/*
 * Models a modular power supply whose converters are each read and set through a converter-number
 * argument, while alarms and local-control mode are reported for the supply as a whole. It is a
 * property-change source whose plural *_PROPERTY names match the indexed getters. It also defines
 * the integer codes for status, alarm and mode values.
 */
package com.syvetia.tcs.beam.bss.devices.api.modularps;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface ModularPowerSupplyBackEnd extends PropertyChangeProvider {

    public static final int NB_CONVERTER_SLOTS = 8;

    public static final String VOLTAGES_PROPERTY = "voltages";
    public static final String CURRENTS_PROPERTY = "currents";
    public static final String CURRENT_SETPOINTS_PROPERTY = "currentSetpoints";
    public static final String MODES_PROPERTY = "modes";
    public static final String STATUS_PROPERTY = "status";
    public static final String IO_OK_PROPERTY = "ioOk";
    public static final String INTERLOCK_OK_PROPERTY = "interlockOk";
    public static final String ALARM_LIST_PROPERTY = "alarmList";
    public static final String LOCAL_CONTROL_MODE_PROPERTY = "localControlMode";

    /**
     * Status codes are plain consecutive values from 0 to 5, not bit flags, so each is a single
     * state rather than a combination.
     */
    public static final int STATUS_NOK = 0;
    public static final int STATUS_OK = 1;
    public static final int STATUS_LOAD_NOK = 2;
    public static final int STATUS_ABSENT = 3;
    public static final int STATUS_MISSING = 4;
    public static final int STATUS_OVERLOAD = 5;

    /**
     * Each ALARM_* value except ALARM_NONE is a distinct power of two, so several can be OR-ed
     * into one int and tested with &. For example, 2 | 64 = 66 carries both ALARM_IO_NOT_OK and
     * ALARM_LOAD_FAILURE.
     */
    public static final int ALARM_NONE = 0;
    public static final int ALARM_MISSING_CONVERTER = 1;
    public static final int ALARM_IO_NOT_OK = 2;
    public static final int ALARM_DC_BUS_NOT_OK = 4;
    public static final int ALARM_DC_PSU_NOT_OK = 8;
    public static final int ALARM_EVENT_1_ALARM = 16;
    public static final int ALARM_EVENT_2_ALARM = 32;
    public static final int ALARM_LOAD_FAILURE = 64;
    public static final int ALARM_CONVERTER_FAILURE = 128;
    public static final int ALARM_CONVERTER_TEMP_FAILURE = 256;
    public static final int ALARM_CONVERTER_DELTA_CURRENT = 512;
    public static final int ALARM_CONVERTER_POWER_OVERLOAD = 1024;
    public static final int ALARM_COMMUNICATION_FAILURE = 32768;

    public static final int MODE_STANDBY = 0;
    public static final int MODE_ACTIVE = 1;
    public static final int MODE_ABSENT = 2;

    double getVoltage(int converterNb);

    double getCurrent(int converterNb);

    double getCurrentSetpoint(int converterNb);

    void setCurrentSetpoint(int converterNb, double currentSetpoint);

    void setStandby(int converterNb, boolean standby);

    boolean isStandby(int converterNb);

    boolean isAbsent(int converterNb);

    int getStatus(int converterNb);

    boolean getIoOk(int converterNb);

    boolean getInterlockOk(int converterNb);

    int getAlarmList();

    boolean isLocalControlMode();
}
