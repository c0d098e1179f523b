/*
 * Declares a second scatterer device that can be initialized, on top of SecondScatterer. It names
 * its requests and properties as string constants, reads position in volts and by numbered slot,
 * and reads driver, jack, drawer and safety flags. Commands are a volt setpoint, jack insert or
 * retract, driver enable and defining a numbered position.
 */
package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface TcuSecondScatterer extends SecondScatterer, InitializableDevice {

    String DEVICE_NAME = "SecondScatterer";

    /**
     * Request names all carry the sseuRequest prefix; the property names after them match the
     * getters below, such as inPosition for getInPosition.
     */
    String MOVE_TO_POSITION_VOLT_REQUEST = "sseuRequestMoveToVolt";
    String MOVE_TO_POSITION_NB_REQUEST = "sseuRequestMoveToPosition";
    String INSERT_JACK_REQUEST = "sseuRequestInsertJack";
    String RETRACT_JACK_REQUEST = "sseuRequestRetractJack";
    String DRIVER_ON_REQUEST = "sseuRequestDriverOn";
    String DRIVER_OFF_REQUEST = "sseuRequestDriverOff";
    String DEFINE_POSITION_REQUEST = "sseuRequestDefinePosition";

    String RAW_STATE_PROPERTY = "rawState";
    String POSITION_VOLT_FEEDBACK_PROPERTY = "positionVoltFeedback";
    String POSITION_VOLT_SETPOINT_PROPERTY = "positionVoltSetpoint";
    String POSITION_SETPOINT_PROPERTY = "positionSetpoint";
    String POSITION_NB_SETPOINT_PROPERTY = "positionNbSetpoint";
    String IN_POSITION_PROPERTY = "inPosition";
    String SAFETY_CONDITION_PROPERTY = "safetyConditionOk";
    String DRIVER_STATUS_OK_PROPERTY = "driverStatusOk";
    String DRIVER_ON_PROPERTY = "driverOn";
    String DRAWER_INSERTED_PROPERTY = "drawerInserted";
    String JACK_INSERTED_PROPERTY = "jackInserted";

    /**
     * As an interface constant this is implicitly public static final, like the names above.
     */
    int NB_POSITIONS = 4;

    double getPositionVoltFeedback();

    double getPositionVoltSetpoint();

    Position getPositionSetpoint();

    boolean[] getInPosition();

    boolean isInPositionNb(int pPosition);

    boolean isDriverStatusOk();

    boolean isDriverOn();

    boolean isSafetyConditionOk();

    boolean isJackInserted();

    boolean isDrawerInserted();

    void setPositionVoltSetpoint(double pVolt);

    void insertJack();

    void retractJack();

    void setDriverEnabled(boolean pEnabled);

    void definePositionNb(Integer pPosition);
}
