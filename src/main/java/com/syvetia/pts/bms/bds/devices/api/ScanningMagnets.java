package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.devices.api.InitializableDevice;

/**
 * Provides access to a scanning magnets device.
 *
 */
public interface ScanningMagnets extends InitializableDevice {

    /** Full device name. */
    String FULL_DEVICE_NAME = "ScanningMagnets";

    /** Time out preventing setpoint regulation errors when setting x and y setpoints. */
    public static final int DELAY_FOR_SETPOINS = 3_000;


    /** Name of the start request. */
    String START_REQUEST = "smeuRequestStart";

    /** Name of the stop request. */
    String STOP_REQUEST = "smeuRequestStop";

    /** Name of the set target setpoint request. */
    String SET_TARGET_SETPOINT_REQUEST = "smeuRequestSetTargetSetPoint";

    /** Name of the reset setpoint request. */
    String RESET_SETPOINT_REQUEST = "smeuRequestResetSetPoint";

    /** Name of the set phase shift request. */
    String SET_PHASE_SHIFT = "smeuRequestSetPhaseShift";

    /** Name of the set wobbling prep request. */
    String SET_WOBBLING_PREP = "smeuRequestSetWobblingPrep";

    /** Name of the set wobbling request. */
    String SET_WOBBLING = "smeuRequestSetWobbling";

    /** Name of the start beam request. */
    String START_BEAM_REQUEST = "smeuRequestStartBeam";

    /** Name of the stop beam request. */
    String STOP_BEAM_REQUEST = "smeuRequestStopBeam";

    /** Name of the select internal generator request. */
    String SELECT_INTERNAL_GENERATOR_REQUEST = "smeuRequestInternalGenerator";

    /** Name of the select external generator request. */
    String SELECT_EXTERNAL_GENERATOR_REQUEST = "smeuRequestExternalGenerator";

    /** Name of the is SMPS mode internal request. */
    String IS_SMPS_MODE_INTERNAL_REQUEST = "smeuIsSMPSModeInternal";

    /**
     * Name of the safety condition ok property.
     * @see #isSafetyConditionOk()
     */
    String SAFETY_CONDITION_OK_PROPERTY = "safetyConditionOk";

    /**
     * Name of the local control mode property.
     * @see #isLocalControlMode()
     */
    String LOCAL_CONTROL_MODE_PROPERTY = "localControlMode";

    /**
     * Name of the generator mode property.
     * @see #getGeneratorMode()
     */
    String GENERATOR_MODE_PROPERTY = "generatorMode";

    /**
     * Prefix of the comparator ok property.
     * @see #isComparatorOkForScan3Hz()
     */
    String COMPARATOR_OK_PROPERTY = "comparatorOk";

    /**
     * Prefix of the regulation ok property.
     * @see #isRegulationOkForScan3Hz()
     */
    String REGULATION_OK_PREFIX_PROPERTY = "regulationOk";

    /**
     * Prefix of the thermal switch nok property.
     * @see #isThermalSwitchNokForScan3Hz()
     */
    String THERMAL_SWITCH_NOK_PREFIX_PROPERTY = "thermalSwitchNok";

    /**
     * Prefix of the field feedback in tesla property.
     * @see #getFieldFeedbackInTeslaForScan3Hz()
     */
    String FIELD_FEEDBACK_TESLA_PREFIX_PROPERTY = "fieldFeedbackInTesla";

    /**
     * Name of the phase shift angle property.
     * @see #getPhaseShiftAngleSetpoint()
     */
    String PHASE_SHIFT_ANGLE_SETPOINT_PROPERTY = "phaseShiftAngleSetpoint";

    /**
     * Prefix of the ps current feedback property.
     * @see #getPsCurrentFeedbackForScan3Hz()
     */
    String PSCURRENT_FEEDBACK_PREFIX_PROPERTY = "psCurrentFeedback";

    /**
     * Prefix of the ps voltage feedback property.
     * @see #getPsVoltageFeedbackForScan3Hz()
     */
    String PSVOLTAGE_FEEDBACK_PREFIX_PROPERTY = "psVoltageFeedback";

    /**
     * Prefix of the pickup coil voltage property.
     * @see #getPickupCoilVoltageForScan3Hz()
     */
    String PICKUP_COIL_VOLTAGE_PREFIX_PROPERTY = "pickupCoilVoltage";

    /**
     * Prefix of the voltage setpoint property.
     * @see #getVoltageSetpointForScan3Hz()
     */
    String VOLTAGE_SETPOINT_PREFIX_PROPERTY = "voltageSetpoint";

    /**
     * Name of the duration between 3 Hz signals property.
     * @see #getDurationBetween3HzSignals()
     */
    String DURATION_BETWEEN_3HZ_SIGNALS_PROPERTY = "durationBetween3HzSignals";

    /**
     * Name of the duration between 3 Hz signal and timer interrupt property.
     * @see #getDurationBetween3HzSignalAndTimerInterrupt()
     */
    String DURATION_BETWEEN_3HZ_SIGNAL_AND_TIMER_INTERRUPT_PROPERTY = "durationBetween3HzSignalAndTimerInterrupt";

    /** Suffix of the property for 3 Hz scan. */
    String SCAN_3HZ_SUFFIX_PROPERTY = "ForScan3Hz";

    /** Suffix of the property for 30 Hz scan. */
    String SCAN_30HZ_SUFFIX_PROPERTY = "ForScan30Hz";

    /**
     * Defines the Magnets (Sm) Frequency.
     *
     */
    public enum ScanFrequency {

        /** Magnets 30Hz frequency. */
        Scan30Hz(SCAN_30HZ_SUFFIX_PROPERTY),

        /** Magnets 3Hz frequency. */
        Scan3Hz(SCAN_3HZ_SUFFIX_PROPERTY);

        /**
         * Appended to a property prefix to form a per-frequency property name. For example,
         * REGULATION_OK_PREFIX_PROPERTY + Scan3Hz gives "regulationOkForScan3Hz".
         */
        private String mPropertySuffix;

        /**
         * Each constant takes its suffix from SCAN_30HZ_SUFFIX_PROPERTY or
         * SCAN_3HZ_SUFFIX_PROPERTY. Changing those strings renames every per-frequency property.
         */
        ScanFrequency(final String pPropertySuffix) {
            this.mPropertySuffix = pPropertySuffix;
        }

        /**
         * Gets the name of the suffix of the property related
         * to this frequency.
         *
         * @return The name of the suffix of the property.
         */
        public String getPropertySuffix() {
            // Returns "ForScan30Hz" or "ForScan3Hz". These match the endings of the ForScan
            // getters in this interface.
            return mPropertySuffix;
        }
    }

    /** The type of generator to switch.*/
    enum GeneratorMode {

        /** Internal Generator selected (local). */
        Internal("Internal"),

        /** External Generator selected (central). */
        External("External"),

        /** The mode is not determined. */
        RoomNotSelected("Room not selected");

        /**
         * Display text. RoomNotSelected shows as "Room not selected", which differs from the
         * constant name.
         */
        private final String mDescription;

        /**
         * The description is set once per constant and never changed.
         */
        private GeneratorMode(final String pDescription) {
            mDescription = pDescription;
        }

        /**
         * Returns the description, not name(). Parse with valueOf on the constant name, not on
         * this text.
         */
        @Override
        public String toString() {
            return mDescription;
        }
    }

    /** The type of comparator to switch.*/
    enum ComparatorType {

        /** Configure the comparator for box B (0V).*/
        Comparator0v,

        /** Configure the comparator for box A (24V).*/
        Comparator24v;

        /**
         * Retrieve the comparator according to the given tcu mode.
         * @param pTcuMode The treatment mode.
         * @return the comparator to switch.
         */
        public static ComparatorType getFromTcuMode(final TreatmentMode pTcuMode) {
            // A null treatment mode falls back to the 24V comparator, the same as uniform
            // scanning.
            if (pTcuMode == null) {
                return ComparatorType.Comparator24v;
            }
            // Only UNIFORM_SCANNING and DOUBLE_SCATTERING are mapped. Adding a TreatmentMode needs
            // a case here.
            switch (pTcuMode) {
            case UNIFORM_SCANNING:
                return ComparatorType.Comparator24v;
            case DOUBLE_SCATTERING:
                return ComparatorType.Comparator0v;
            // Any other treatment mode throws IllegalArgumentException instead of picking a
            // comparator.
            default:
                throw new IllegalArgumentException("Unrecognized treatment mode " + pTcuMode);
            }
        }
    }

    /**
     * Must comparator output have zero or 24 Volt signal level ?
     *
     * @param type of mode
     */
    void setComparatorType(ComparatorType type);

    /**
     * Start magnet ps.
     */
    void start();

    /**
     * Stop magnet.
     */
    void stop();

    /**
     * Set target setpoint.
     * @param xSetpoint the x target setpoint.
     * @param ySetpoint the y target setpoint.
     */
    void setTargetSetpoint(final double xSetpoint, final double ySetpoint);

    /**
     * Reset setpoint.
     */
    void resetSetpoint();

    /**
     * Set phase shift angle.
     * @param angle the phase shift angle value.
     */
    void setPhaseShift(final double angle);

    /**
     * Set Wobbling Prep.
     */
    void requestSetWobblingPrep();

    /**
     * Set Wobbling.
     */
    void requestSetWobbling();

    /**
     * Enable beam segments for the pattern.
     */
    void startBeam();

    /**
     * Stop beam segments for the pattern.
     */
    void stopBeam();

    /**
     * Is requested safety condition ok ?
     *
     * @return is the requested safety condition ok ?
     * @see  #SAFETY_CONDITION_OK_PROPERTY
     */
    boolean isSafetyConditionOk();

    /**
     * Is magnet ps in local control mode?
     *
     * @return is magnet ps in local control mode?
     * @see  #LOCAL_CONTROL_MODE_PROPERTY
     */
    boolean isLocalControlMode();

    /**
     * Is the 3 Hz signal comparator OK ?
     *
     * @return is the 3 Hz signal comparator OK ?
     */
    boolean isComparatorOkForScan3Hz();

    /**
     * Is the 30 Hz signal comparator OK ?
     *
     * @return is the 30 Hz signal comparator OK ?
     */
    boolean isComparatorOkForScan30Hz();

    /**
     * Is the field regulation ok for 30 Hz scan
     * @return true if OK, false if regulation error.
     */
    boolean isRegulationOkForScan30Hz();

    /**
     * Is the field regulation ok for 3.5 Hz scan ?
     * @return true if OK, false if regulation error.
     */
    boolean isRegulationOkForScan3Hz();

    /**
     * Is thermal switch not ok for 30 Hz scan ?
     * @return true if the interface board reports a thermal switch error,
     *         false otherwise.
     */
    boolean isThermalSwitchNokForScan30Hz();

    /**
     * Is thermal switch not ok 3.5 Hz scan ?
     * @return true if the interface board reports a thermal switch error,
     *         false otherwise.
     */
    boolean isThermalSwitchNokForScan3Hz();

    /**
     * Get field feedback in tesla for the 30 Hz scan current sensor.
     * @return field feedback.
     */
    double getFieldFeedbackInTeslaForScan30Hz();

    /**
     * Get field feedback in tesla for the 3.5 Hz scan current sensor.
     * @return field feedback.
     */
    double getFieldFeedbackInTeslaForScan3Hz();

    /**
     * Get phase shift angle setpoint.
     * @return phase shift angle setpoint.
     */
    double getPhaseShiftAngleSetpoint();

    /**
     * Get ps current feedback, for 30 Hz scan current, in percent.
     * @return ps current feedback.
     */
    double getPsCurrentFeedbackForScan30Hz();

    /**
     * Get ps current feedback, for 3.5 Hz scan current, in percent.
     * @return ps current feedback.
     */
    double getPsCurrentFeedbackForScan3Hz();

    /**
     * Get ps voltage feedback, for 30 Hz current, in Volts.
     * @return ps voltage feedback.
     */
    double getPsVoltageFeedbackForScan30Hz();

    /**
     * Get ps voltage feedback, for 3.5 Hz current, in Volts.
     * @return ps voltage feedback.
     */
    double getPsVoltageFeedbackForScan3Hz();

    /**
     * Get calculated pickup coil voltage feedback, for 30 Hz scan, in Volts.
     * @return pickup coil voltage feedback.
     */
    double getPickupCoilVoltageForScan30Hz();

    /**
     * Get calculated pickup coil voltage feedback, for 3.5 Hz scan, in Volts.
     * @return pickup coil voltage feedback.
     */
    double getPickupCoilVoltageForScan3Hz();

    /**
     * Get voltage setpoint, for 30 Hz scan current, in Volts.
     * @return voltage setpoint.
     */
    double getVoltageSetpointForScan30Hz();

    /**
     * Get voltage setpoint, for 3.5 Hz scan current, in Volts.
     * @return voltage setpoint.
     */
    double getVoltageSetpointForScan3Hz();

    /**
     * Get duration between 3 Hz signals in milliseconds.
     * @return duration between 3 Hz signals.
     */
    int getDurationBetween3HzSignals();

    /**
     * Get duration between 3 Hz signals and timer interrupt in microseconds.
     * @return duration between 3 Hz signals and timer interrupt.
     */
    int getDurationBetween3HzSignalAndTimerInterrupt();

    /**
     * Get the magnets generator mode supplying the device.
     *
     * @return the magnets generator mode supplying the device
     */
    GeneratorMode getGeneratorMode();

    /** Update the magnets generator state rpoperty with the given mode.
     *
     * @param pGeneratorMode The request generator mode.
     */
    void setGeneratorMode(final GeneratorMode pGeneratorMode);

    /** Request a check of the magnets SMPS generator mode.
     */
    void requestIsSmpsModeInternal();
}
