package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface RangeModulator extends Device, InitializableDevice {

    /** Full device name. */
    String FULL_DEVICE_NAME = "RangeModulator";

    /** Name of the request to select a track. */
    String SELECT_TRACK_REQUEST_NAME = "rmeuRequestSelectTrack";

    /** Name of the request to select a block. */
    String SELECT_BLOCK_REQUEST_NAME = "rmeuRequestSelectBlock";

    /** Name of the request to select an angle. */
    String SELECT_ANGLE_REQUEST_NAME = "rmeuRequestSelectAngle";

    /** Name of the request to rotate a wheel. */
    String SPIN_WHEEL_REQUEST_NAME = "rmeuRequestSpinWheel";

    /** Name of the request to insert the Jack. */
    String INSERT_JACK_REQUEST_NAME = "rmeuRequestInsertJack";

    /** Name of the request to retract the Jack. */
    String RETRACT_JACK_REQUEST_NAME = "rmeuRequestRetractJack";

    /** Name of the request to start the large wheel calibration. */
    String LW_CALIBRATION_REQUEST_NAME = "rmeuRequestLargeWheelCalibration";

    /** Name of the request to start the small wheel calibration. */
    String SW_CALIBRATION_REQUEST_NAME = "rmeuRequestSmallWheelCalibration";

    /** Name of the request to start the large wheel home position research. */
    String LW_HOMING_REQUEST_NAME = "rmeuRequestLargeWheelHoming";

    /** Name of the request to select a wheel. */
    String SELECT_WHEEL_REQUEST_NAME = "rmeuRequestSelectWheel";

    /** Name of the request to switch the driver on. */
    String SWITCH_DRIVER_ON_REQUEST_NAME = "rmeuRequestSwitchDriverOn";

    /** Name of the request to switch the driver off. */
    String SWITCH_DRIVER_OFF_REQUEST_NAME = "rmeuRequestSwitchDriverOff";

    /** Name of the request to set the stop position. */
    String SET_STOP_POSITION_REQUEST_NAME = "rmeuRequestSetStopPosition";

    /** Name of the request to stop rotation. */
    String STOP_ROTATION_REQUEST_NAME = "rmeuRequestStopRotation";

    /** Name of the request to reset a wheel calibration. */
    String RESET_CALIBRATION_REQUEST_NAME = "rmeuRequestResetCalibration";

    /** Name of the request to start the bcm download. */
    String BCM_DOWNLOAD_REQUEST_NAME = "rmeuRequestBcmDownload";

    /** Name of the request to start the bcm upload. */
    String BCM_UPLOAD_REQUEST_NAME = "rmeuRequestBcmUpload";


    /** Name of the property containing the current raw state of the Device. */
    String RAW_STATE_PROPERTY = "rawState";

    /** Name of the property indicating if the safety condition is ok. */
    String SAFETY_CONDITION_PROPERTY = "safetyConditionOk";

    /** Name of the property indicating if the small wheel position ok. */
    String SW_POSITION_IN_TOLERANCE_PROPERTY = "smallWheelPositionInTolerance";

    /** Name of the property indicating if the large wheel position is ok. */
    String LW_POSITION_IN_TOLERANCE_PROPERTY = "largeWheelPositionInTolerance";

    /** Name of the property indicating if the large wheel is in position. */
    String LW_IN_POSITION_PROPERTY = "largeWheelInPosition";

    /** Name of the property indicating if the small wheel rotation speed is reached. */
    String SW_ROTATION_SPEED_REACHED_PROPERTY = "smallWheelRotationSpeedReached";

    /** Name of the property indicating if the 10 volts reference are properly used. */
    String REFERENCE_10_VOLTS_OK_PROPERTY = "reference10VoltsOk";

    /** Name of the property indicating if the wheels speed is reached. */
    String SPEED_600RPM_REACHED_PROPERTY = "speedOf600RpmReached";

    /** Name of the property indicating if service switch is active. */
    String SERVICE_SWITCH_ACTIVE_PROPERTY = "serviceSwitchActive";

    /** Name of the property indicating if controller status ok. */
    String CONTROLLER_STATUS_PROPERTY = "controllerStatusOk";

    /** Name of the property indicating if driver in fault. */
    String DRIVER_FAULT_PROPERTY = "driverInFault";

    /** Name of the property indicating if jack is inserted. */
    String JACK_INSERTED_PROPERTY = "jackInserted";

    /** Name of the property indicating if drawer is inserted. */
    String DRAWER_INSERTED_PROPERTY = "drawerInserted";

    /** Name of the property indicating if the home switch is activated. */
    String HOME_SWITCH_PROPERTY = "homeSwitchActivated";

    /** Name of the property containing the large wheel position feedback. */
    String LW_POSITION_FEEDBACK_PROPERTY = "largeWheelPositionFeedback";

    /** Name of the property containing the large wheel position setpoint. */
    String LW_POSITION_SETPOINT_PROPERTY = "largeWheelPositionSetpoint";

    /** Name of the property containing the small wheel acceleration setpoint. */
    String SW_ACCELERATION_SETPOINT_PROPERTY = "smallWheelAccelerationSetpoint";

    /** Name of the property containing the small wheel speed setpoint. */
    String SW_SPEED_SETPOINT_PROPERTY = "smallWheelSpeedInRpmSetpoint";

    /**
     * Name of the property holding the small wheel stop step position setpoint. It is read through
     * getSmallWheelStopStepPositionSetpoint and written by setStopPosition or stopSpinning.
     */
    String SW_STOP_STEP_POSITION_SETPOINT_PROPERTY = "smallWheelStopStepPositionSetpoint";

    /** Name of the property containing the small wheel step position setpoint. */
    String SW_STEP_POSITION_SETPOINT_PROPERTY = "smallWheelStepPositionSetpoint";

    /** Name of the property containing the small wheel selected wheel. */
    String SW_SELECTED_NB_PROPERTY = "smallWheelSelectedNb";

    /** Name of the property containing the small wheel speed. */
    String SW_SPEED_PROPERTY = "smallWheelSpeed";

    /** Name of the property containing the small wheel start position. */
    String SW_START_POSITION_PROPERTY = "smallWheelStartPosition";

    /** Name of the property containing the small wheel motion status. */
    String SW_MOTION_STATUS_PROPERTY = "smallWheelMotionStatus";

    /** Name of the property containing the small wheel position feedback in degrees. */
    String SW_POSITION_FEEDBACK_PROPERTY = "smallWheelPositionInDegrees";

    /** Name of the property containing the small wheel position setpoint in degrees. */
    String SW_POSITION_SETPOINT_PROPERTY = "smallWheelPositionInDegreesSetpoint";

    /** Name of the property containing feedbacks of potentiometers. */
    String POT_FEEDBACKS_PROPERTY = "potentiometersFeedbacks";

    /** Name of the property containing timing delay from FE 10Hz signal to re_PHotocells. */
    String TIMING_PERIOD_FE10HZ_REPHOTOCELLS_PROPERTY = "delayFE10HzREPhotocells";

    /** Name of the property containing timing delay from FE 10Hz signal to re_Boxb.*/
    String TIMING_DELAY_FE10HZ_REBOXB_PROPERTY = "delayFE10HzREBoxB";

    /** Name of the property containing timing delay of 10Hz period.*/
    String TIMING_DELAY_10HZ_PERIOD_PROPERTY = "delay10HzPeriod";

    /**
     * Name of the property holding the timing delay from the FE BoxB edge to the RE IC1 edge. It
     * is read through getDelayFEBoxBREIC1.
     */
    String TIMING_DELAY_FEBOXB_REIC1_PROPERTY = "delayFEBoxBREIC1";

    /**
     * Name of the property holding the timing delay from the RE BoxB edge to the FE IC1 edge. It
     * is read through getDelayREBoxBFEIC1.
     */
    String TIMING_DELAY_REBOXB_FEIC1_PROPERTY = "delayREBoxBFEIC1";

    /**
     * Name of the property holding the BoxB width. The string says "Period" while the constant
     * says WIDTH. Both must stay as they are, because the string is the key the device uses.
     */
    String TIMING_WIDTH_BOXB_PROPERTY = "delayBoxBPeriod";

    /** Name of the property containing wheel acceleration parameter. */
    String CALIBRATION_SW_ALPHA_PROPERTY = "smallWheelAlphaParameter";

    /** Name of the property containing wheel deceleration parameter. */
    String CALIBRATION_SW_BETA_PROPERTY = "smallWheelBetaParameter";

    /** Name of the property containing wheel speed limit under which acceleration is constant. */
    String CALIBRATION_SW_V1_PROPERTY = "smallWheelV1Parameter";

    /** Name of the property containing wheel speed limit over which deceleration is constant. */
    String CALIBRATION_SW_V2_PROPERTY = "smallWheelV2Parameter";

    /** Name of the property containing the large wheel alpha parameter. */
    String CALIBRATION_LW_ALPHA_PROPERTY = "largeWheelAlphaParameter";

    /** Name of the property containing the large wheel beta parameter. */
    String CALIBRATION_LW_BETA_PROPERTY = "largeWheelBetaParameter";

    /** Name of the property containing the large wheel number of steps per degree parameter. */
    String CALIBRATION_LW_NSTEPSPERDEGREE_PROPERTY = "largeWheelNStepsPerDegree";

    /** Name of the property containing the bcm download status. */
    String BCM_DOWNLOAD_STATUS = "bcmDownloadStatus";

    /** Name of the property containing the bcm upload status. */
    String BCM_UPLOAD_STATUS = "bcmUploadStatus";

    /**
     * Constants for controller status error code.
     */
    int NB_POTENTIOMETERS = 4;
    /**
     * Controller status error codes run from 1 to 23 with no gaps. NB_POTENTIOMETERS above is a
     * count, not one of these codes. Renumbering a code changes how a reported value is read.
     */
    int NOT_USED_FOR_SPINNING = 1;
    int NOT_USED_FOR_POSITIONING = 2;
    int CAROUSSEL_LIMIT_SWITCHES_INCORRECT_AT_INIT = 3;
    int CAROUSSEL_POTENTIOMETER_VS_LIMIT_SWITCHES_INCORRECT = 4;
    int WHEEL_POTENTIOMETER_INCORRECT = 5;
    int JACK_RETRACT_FAILURE = 6;
    int CARROUSEL_NO_POSITION_FOUND_AT_INIT = 7;
    int CARROUSSEL_POSITION_UNREACHABLE = 8;
    int CARROUSEL_LIMIT_SWITCHES_INCORRECT_AFTER_MOVE = 9;
    int CARROUSEL_POSITION_INCORRECT = 10;
    int WHEEL_ACCELERATION_MOTOR_FAILURE = 11;
    int WHEEL_ACCELERATION_PHOTOCELL_FAILURE = 12;
    int WHEEL_ACCELERATION_POTENTIOMETER_FAILURE = 13;
    int WHEEL_DECELERATION_MOTOR_FAILURE = 14;
    int WHEEL_POSITION_UNREACHABLE = 15;
    int WHEEL_POSITION_INCORRECT = 16;
    int TRANSMISSION_ERROR = 17;
    int POTENTIOMETER_REFERENCE_ERROR = 18;
    int DRAWER_NOT_IN_PLACE = 19;
    int DRIVER_NOT_STARTED = 20;
    int STEPPER_COMMUNICATION_ERROR = 21;
    int IO_COMMUNICATION_ERROR = 22;
    int PHOTOCEL_DETECTION_ERROR = 23;

    /**
     * Get the property that indicates if safety condition ok.
     * @return indiates if the safety condition ok.
     */
    boolean isSafetyConditionOk();

    /**
     * is the small wheel adjusting (within the tolerance) to the requested position?
     * @return b true if the small wheel reached the requested position
     */
    boolean isSmallWheelPositionInTolerance();

    /**
     * is the large wheel in position (within tolerance)?
     * @return b true if the large wheel gor a new request
     */
    boolean isLargeWheelPositionInTolerance();

    /**
     * is the large wheel in position (within tolerance)?
     * @return b true if the large wheel is in position
     */
    boolean isLargeWheelInPosition();

    /**
     * is the small wheel rotation speed reached?
     * @return b true if the speed is reached
     */
    boolean isSmallWheelRotationSpeedReached();

    /**
     * are the 10 volt reference properlly used.
     * @return b true if ok.
     */
    boolean isReference10VoltsOk();

    /**
     * is the speed specific to a range compensator reached.
     * @return b true if the speed is reached
     */
    boolean isSpeedOf600RpmReached();

    /**
     * is servic switch active?
     * @return b true if the servicee switch is active
     */
    boolean isServiceSwitchActive();

    /**
     * is controller status ok?
     * @return b true if controller status is ok.
     */
    boolean isControllerStatusOk();

    /**
     * is driver in fault?
     * @return b true if driver is in fault.
     */
    boolean isDriverInFault();

    /**
     * is jack inserted?
     * @return b true if it is.
     */
    boolean isJackInserted();

    /**
     * is the drawer in place?
     * @return b true if it is in place.
     */
    boolean isDrawerInserted();

    /**
     * is the home switch activated?
     * @return the actual state of the home switch.
     */
    boolean isHomeSwitchActivated();

    /**
     * Get the large wheel position feedback in steps.
     * @return the large wheel position feedback.
     */
    int getLargeWheelPositionFeedback();

    /**
     * Get the large wheel position setpoint in steps.
     * @return the large wheel position setpoint in steps.
     */
    int getLargeWheelPositionSetpoint();

    /**
     * Get the small wheel acceleration setpoint in RPM/min.
     * @return the small wheel acceleration setpoint in RPM/min.
     */
    int getSmallWheelAccelerationSetpoint();

    /**
     * Get the small wheel speed setpoint in rounds per minute.
     * @return the small wheel speed setpoint.
     */
    int getSmallWheelSpeedInRpmSetpoint();

    /**
     * Get the small wheel position setpoint in steps.
     * @return the small wheel position setpoint in steps.
     */
    int getSmallWheelStepPositionSetpoint();

    /**
     * Small wheel stop position setpoint in steps. It is the value last given through
     * setStopPosition or stopSpinning.
     */
    int getSmallWheelStopStepPositionSetpoint();

    /**
     * Get the selected wheel.
     * @return the selected wheel.
     */
    int getSmallWheelSelectedNb();

    /**
     * Get the small wheel speed feedback in rounds per minute.
     * @return the small wheel speed feedback.
     */
    int getSmallWheelSpeed();

    /**
     * Get the small wheel start position in steps.
     * @return the small wheel start position in steps.
     */
    int getSmallWheelStartPosition();

    /**
     * Get the small wheel motion status.
     * @return the small wheel motion status.
     */
    int getSmallWheelMotionStatus();

    /**
     * Get the small wheel position feedback in degrees.
     * @return the small wheel position feedback in degrees.
     */
    double getSmallWheelPositionInDegrees();

    /**
     * Get the small wheel position setpoint in degrees.
     * @return the small wheel position setpoint in degrees.
     */
    double getSmallWheelPositionInDegreesSetpoint();

    /**
     * Get potentiometers feedbacks.
     * @return potentiometers feedbacks.
     */
    double[] getPotentiometersFeedbacks();

    /**
     * Get the timing delay from FE_10Hz signal to re_photocells property.
     * @return the timing delay from FE_10Hz signal to re_photocells property.
     */
    double getDelayFE10HzREPhotocells();

    /**
     * Get the timing delay from FE_10Hz signal to re_Boxb property.
     * @return the timing delay from FE_10Hz signal to re_Boxb property.
     */
    double getDelayFE10HzREBoxB();

    /**
     * Get the timing delay of 10Hz period property.
     * @return the timing delay of 10Hz period property.
     */
    double getDelay10HzPeriod();

    /**
     * Timing delay from the FE BoxB edge to the RE IC1 edge. Backed by
     * TIMING_DELAY_FEBOXB_REIC1_PROPERTY.
     */
    double getDelayFEBoxBREIC1();

    /**
     * Timing delay from the RE BoxB edge to the FE IC1 edge. Backed by
     * TIMING_DELAY_REBOXB_FEIC1_PROPERTY.
     */
    double getDelayREBoxBFEIC1();

    /**
     * BoxB width. Backed by TIMING_WIDTH_BOXB_PROPERTY ("delayBoxBPeriod").
     */
    double getDelayBoxBPeriod();

    /**
     * Get small wheel acceleration parameter.
     * @return small wheel acceleration parameter.
     */
    double getSmallWheelAlphaParameter();

    /**
     * Get small wheel deceleration parameter.
     * @return small wheel deceleration parameter.
     */
    double getSmallWheelBetaParameter();

    /**
     * Get small wheel speed limit under which acceleration is constant.
     * @return small wheel speed limit under which acceleration is constant.
     */
    double getSmallWheelV1Parameter();

    /**
     * Get small wheel speed limit over which deceleration is constant.
     * @return small wheel speed limit over which deceleration is constant.
     */
    double getSmallWheelV2Parameter();

    /**
     * Get large wheel alpha parameter.
     * @return large wheel alpha parameter.
     */
    double getLargeWheelAlphaParameter();

    /**
     * Get large wheel beta parameter.
     * @return large wheel beta parameter.
     */
    double getLargeWheelBetaParameter();

    /**
     * Get large wheel number of steps per degree parameter.
     * @return large wheel number of steps per degree parameter.
     */
    double getLargeWheelNStepsPerDegree();

    /**
     * Get bcm download status.
     * @return Bcm download status.
     */
    BcmDownloadStatus getBcmDownloadStatus();

    /**
     * Get bcm upload status.
     * @return Bcm upload status.
     */
    BcmDownloadStatus getBcmUploadStatus();

    /**
     * Select track request.
     * @param track to select.
     */
    void selectTrack(int track);

    /**
     * Select block request.
     * @param block to select.
     */
    void selectBlock(int block);

    /**
     * Select range modulator angle.
     * @param angle to select.
     */
    void selectAngle(double angle);

    /**
     * Select the wheel.
     * @param wheel the wheel to select.
     */
    void selectWheel(WheelIdentifier wheel);

    /**
     * Start SpinWheel with defined speed and acceleration.
     * @param speed wheel speed.
     * @param acceleration wheel acceleration.
     */
    void startSpinning(int speed, int acceleration);

    /**
     * Insert jack.
     */
    void insertJack();

    /**
     * Retract jack.
     */
    void retractJack();

    /**
     * Start large wheel calibration.
     */
    void startLargeWheelCalibration();

    /**
     * Start small wheel calibration.
     * @param wheel wheel number.
     */
    void startSmallWheelCalibration(int wheel);

    /**
     * Start large wheel homing.
     */
    void startLargeWheelHoming();

    /**
     * Switches the wheel driver on when doEnable is true and off when it is false. The two cases
     * map to SWITCH_DRIVER_ON_REQUEST_NAME and SWITCH_DRIVER_OFF_REQUEST_NAME.
     */
    void setDriverEnabled(boolean doEnable);

    /**
     * Set stop position.
     * @param stopPosition the stop position to set.
     */
    void setStopPosition(Integer stopPosition);

    /**
     * Stop spinning.
     * @param stopPosition the stop position.
     */
    void stopSpinning(Integer stopPosition);

    /**
     * Reset wheel calibration.
     */
    void resetWheelCalibration();

    /**
     * Start bcm download.
     * @param filePath path to file for download.
     */
    void startBcmDownload(String filePath);

    /**
     * Start bcm upload.
     */
    void startBcmUpload();

    /**
     * Wheels that selectWheel accepts. The large wheel comes first, then small wheels 1 to 3. Code
     * that relies on ordinal() depends on this order.
     */
    public enum WheelIdentifier {
        LargeWheel,
        SmallWheel1,
        SmallWheel2,
        SmallWheel3;
    }

    /**
     * Status of a BCM transfer. This type is also returned by getBcmUploadStatus, so the
     * "Download" wording in the descriptions shows up for uploads too.
     */
    public enum BcmDownloadStatus {
        None("No download yet"),
        InProgress("Download in progress..."),
        Successful("Download successful"),
        /**
         * The trailing comma before the semicolon is legal Java and adds no constant.
         */
        Failure("Download failure"),;

        private final String mDescription;

        /**
         * The description is fixed per constant and is only exposed through toString.
         */
        private BcmDownloadStatus(final String pDescription) {
            mDescription = pDescription;
        }

        /**
         * toString returns the human-readable description, not the constant name. Use name() or
         * valueOf when round-tripping the value.
         */
        @Override
        public String toString() {
            return mDescription;
        }
    }
}
