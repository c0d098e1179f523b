/*
 * Declares variable collimators with X and Y jaws that can be initialized, each axis readable as
 * an opening and as a voltage, with redundant feedbacks, min and max setpoints and status flags.
 * Jaws move by setting per-axis setpoints, by moveToPositionInCm or moveToPositionInVolt for both
 * axes at once, or by an auto open, close or calibration request. String constants name the
 * properties and requests.
 */
package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface TcuVariableCollimator extends InitializableDevice {

    /**
     * Axis tags; the methods pair up the same way, one X and one Y variant for each value.
     */
    String X_JAWS = "X";
    String Y_JAWS = "Y";

    String RAW_STATE_PROPERTY = "rawState";
    String OPEN_FEEDBACK_PROPERTY = "OpenFeedback";
    String OPEN_FEEDBACK_REDUNDANT_PROPERTY = "OpenFeedbackRedundant";
    String MAX_OPEN_SETPOINT_PROPERTY = "MaxOpenSetpoint";
    String MIN_OPEN_SETPOINT_PROPERTY = "MinOpenSetpoint";
    String OPEN_SETPOINT_PROPERTY = "OpenSetpoint";
    String VOLT_FEEDBACK_PROPERTY = "VoltFeedback";
    String VOLT_FEEDBACK_REDUNDANT_PROPERTY = "VoltFeedbackRedundant";
    String VOLT_SETPOINT_PROPERTY = "VoltSetpoint";
    String IN_PLACE_PROPERTY = "InPlace";
    String DRIVER_ON_PROPERTY = "DriverOn";
    String DRIVER_STATUS_OK_PROPERTY = "DriverStatusOk";
    String NOT_OPEN_PROPERTY = "NotOpen";
    String NOT_CLOSED_PROPERTY = "NotClosed";
    /**
     * Names for the calibration arrays returned by getPotentiometerCalibA0 and
     * getPotentiometerCalibA1.
     */
    String CALIB_OFFSET_A0_POT_PROPERTY = "potentiometerCalibA0";
    String CALIB_SLOPE_A1_POT_PROPERTY = "potentiometerCalibA1";
    String SAFETY_CONDITION_PROPERTY = "safetyConditionOk";

    /**
     * Request names all carry the vceuRequest prefix, with separate names for moving by position
     * and by volt.
     */
    String AUTO_CLOSE_REQUEST = "vceuRequestAutoClose";
    String AUTO_OPEN_REQUEST = "vceuRequestAutoOpen";
    String AUTO_CALIBRATE_REQUEST = "vceuRequestAutoCalibrate";
    String DRIVER_ON_REQUEST = "vceuRequestDriverOn";
    String DRIVER_OFF_REQUEST = "vceuRequestDriverOff";
    String MOVE_TO_POSITION_REQUEST = "vceuRequestMoveToPosition";
    String MOVE_TO_VOLT_REQUEST = "vceuRequestMoveToVolt";

    int NB_POTENTIOMETERS = 4;

    String FULL_DEVICE_NAME = "VariableCollimators";


    /**
     * Picks the drivers that setDriverOn switches: one axis, or both with AllDrivers.
     */
    enum DriverType {
        XDriver,
        YDriver,
        AllDrivers
    }

    double getXRayPositionInCm();

    double getToleranceOnSetpointInCm();

    double getXOpenFeedback();

    double getYOpenFeedback();

    double getXOpenFeedbackRedundant();

    double getYOpenFeedbackRedundant();

    double getXMaxOpenSetpoint();

    double getYMaxOpenSetpoint();

    double getXMinOpenSetpoint();

    double getYMinOpenSetpoint();

    void setXOpenSetpoint(double pOpenSetpoint);

    double getXOpenSetpoint();

    void setYOpenSetpoint(double pOpenSetpoint);

    double getYOpenSetpoint();

    double getXVoltFeedback();

    double getYVoltFeedback();

    double getXVoltFeedbackRedundant();

    double getYVoltFeedbackRedundant();

    void setXVoltSetpoint(double pVolt);

    double getXVoltSetpoint();

    void setYVoltSetpoint(double pVolt);

    double getYVoltSetpoint();

    boolean isXInPlace();

    boolean isYInPlace();

    boolean isXDriverOn();

    boolean isYDriverOn();

    boolean isXDriverStatusOk();

    boolean isYDriverStatusOk();

    double[] getPotentiometerCalibA0();

    double[] getPotentiometerCalibA1();

    boolean isSafetyConditionOk();

    boolean isXNotOpen();

    boolean isYNotOpen();

    boolean isXNotClosed();

    boolean isYNotClosed();

    /**
     * The boolean picks on or off for the drivers that pDriverType selects.
     */
    void setDriverOn(DriverType pDriverType, boolean pOn);

    /**
     * Two auto moves share one entry point, startAutoMove, and this enum chooses between them.
     */
    enum AutoMoveRequest {
        AUTO_OPEN("auto open"),
        AUTO_CLOSE("auto close");

        private final String mDescription;

        AutoMoveRequest(String pDescription) {
            mDescription = pDescription;
        }

        /**
         * The description replaces the constant name in string output such as concatenation, while
         * name() and valueOf still use AUTO_OPEN and AUTO_CLOSE.
         */
        @Override
        public String toString() {
            return mDescription;
        }
    }

    /**
     * Calibration has its own method, startAutoCalibration, and is not a value of this enum.
     */
    void startAutoMove(AutoMoveRequest pRequest);

    void startAutoCalibration();

    /**
     * move the variable collimators to their desired position.
     *
     * @param pXPosition expressed in cm
     * @param pYPosition expressed in cm
     **/
    void moveToPositionInCm(double pXPosition, double pYPosition);

    /**
     * Rather use method {@link TcuVariableCollimator#moveToPositionInCm} to set a new position of the variable collimators
     * for the irradiation.
     *
     * @param pXVolt expressed in Volt.
     * @param pYVolt expressed in Volt.
     */
    void moveToPositionInVolt(double pXVolt, double pYVolt);

}
