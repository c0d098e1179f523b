package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;

public interface Magnet extends Device {

    public static final String MAGNET_CURRENT_PROPERTY = "magnetCurrent";
    public static final String MAGNET_REQUESTED_CURRENT_PROPERTY = "magnetRequestedCurrent";
    public static final String MAGNET_REQUESTED_CURRENT_FEEDBACK_PROPERTY = "magnetRequestedCurrentFeedback";
    public static final String MAGNET_REGULATION_STATE_PROPERTY = "magnetRegulationState";
    public static final String MAGNET_INTERNAL_INTERLOCK_STATUS_PROPERTY = "magnetInternalInterlockStatus";
    public static final String MAGNET_WATERFLOW_STATUS_PROPERTY = "magnetWaterflowStatus";
    public static final String MAGNET_THERMAL_SWITCH_STATUS_PROPERTY = "magnetThermalSwitchStatus";
    public static final String MAGNET_POWER_STATUS_PROPERTY = "magnetPowerStatus";
    public static final String MAGNET_OFF_PROPERTY = "magnetOff";
    public static final String MAGNET_LOCAL_CONTROL_MODE_PROPERTY = "magnetLocalControlMode";


    /**
     * Negative infinity marks an unknown current; compare against it before arithmetic such as
     * tolerance checks.
     */
    public static final double UNKNOWN_CURRENT = Double.NEGATIVE_INFINITY;

    /**
     * Checks the applicability.
     *
     * @return ALL if the magnet can be used in both PASSIVE and PBS beam modes;
     * PBS_ONLY if it is only applicable to PBS beam mode.
     */
    Magnet.Applicability getApplicability();


    /**
     * p_Pulse is passed on beside the current; the meaning of a pulsed set-point is left to
     * implementations.
     */
    void setCurrent(double p_MagnetCurrent, boolean p_Pulse);

    double getCurrent();

    double getRequestedCurrent();

    /**
     * This is the requested current as echoed back by the device, distinct from
     * getRequestedCurrent, so the two can be compared to confirm the set-point was taken.
     */
    double getRequestedCurrentFeedback();


    boolean isRegulationOk();

    boolean isInternalInterlockOk();

    boolean isWaterflowOk();

    boolean isThermalSwitchOk();

    boolean isPoweredOn();

    boolean isOff();

    boolean isInLocalControlMode();


    Magnet.MagnetType getType();

    void turnOn();

    void turnOff();


    boolean checkTolerance();

    double getTolerance();

    /**
     * Tolerance used when judging whether a magnet is off, separate from the regulation tolerance
     * of getTolerance.
     */
    double getOffCurrentTolerance();

    boolean isRoomEntranceMagnet();

    /**
     * Magnet applicability to the available beam modes.
     */
    public static enum Applicability {
        /**
         * The magnet applicable to both PASSIVE and PBS beam modes.
         */
        ALL,

        /**
         * The magnet is applicable only to PBS beam mode.
         */
        PBS_ONLY
    }

    /**
     * DIGITAL corresponds to DigitalMagnet, which adds field readings on top of the current.
     */
    public enum MagnetType {
        ANALOG, DIGITAL, MODBUS;
    };
}
