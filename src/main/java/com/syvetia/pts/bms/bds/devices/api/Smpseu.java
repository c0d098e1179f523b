package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/** Interface to access OPCUA Smpseu (Siemens Module-Siemens)
 *
 */
public interface Smpseu extends Device {
    /** Full device name. */
    String FULL_DEVICE_NAME = "UniformScanningGenerator";

    /** Name of the property reporting the generator PBS mode selected mode: TRUE-> PBS mode. **/
    String PBS_MODE_SELECTED_PROPERTY = "pbsModeSelected";

    /** Name of the property for the PBS mode request: TRUE request to switch to pbs mode. **/
    String PBS_MODE_REQUESTED_PROPERTY = "pbsModeRequested";

    /**
     * Name of the operation to request to switch to PBS mode, no parameters needed.
     */
    String REQUEST_PBS_MODE_OPERATION = "setRequestedPbsMode";

    /**
     * Name of the property for the 3Hz set point.
     */
    String PROPERTY_3HZ_SETPOINT = "3HzSetpoint";

    /**
     * Name of the property for the 30Hz set point.
     */
    String PROPERTY_30HZ_SETPOINT = "30HzSetpoint";

    /** Getter for pbsModeSelected property. See PBS_MODE_SELECTED_PROPERTY.
     *
     * @return boolean indicating if generator PBS mode is selected.
     */
    boolean isPbsModeSelected();

    /** Setter for pbsModeRequested property. See PBS_MODE_REQUESTED_PROPERTY.
     *
     * @param requested boolean : if TRUE, switch the generator to PBS mode.
     */
    void setPbsModeRequested(final boolean requested);

    /** Getter for pbsModeRequested property.
     *
     * @return the last requested value for pbsModeRequested.
     */
    boolean isPbsModeRequested();

    /** FWD the setpoint of magnets on the 3Hz multiplexed
     *   signal, to the corresponding property of the smpseu.
     *
     * @return the setpoint of magnets on the 3Hz multiplexed signal
     */
    double get3HzSetpoint();

    /** FWD the setpoint of magnets on the 3Hz multiplexed
     *   signal, to the corresponding property of the smpseu.
     *
     * @param setpoint A value to set on the selected smpseu for the multiplexed
     *                  signal.
     */
    void set3HzSetpoint(final double setpoint);

    /** FWD the setpoint of magnets on the 30Hz multiplexed
     *   signal, to the corresponding property of the smpseu.
     *
     * @return the setpoint of magnets on the 30Hz multiplexed signal
     */
    double get30HzSetpoint();

    /** FWD the setpoint of magnets on the 30Hz multiplexed
     *   signal, to the corresponding property of the smpseu.
     *
     * @param setpoint A value to set on the selected smpseu for the multiplexed
     *                  signal.
     */
    void set30HzSetpoint(final double setpoint);

    /** Tolerance on the magnet current feedback (in percents).
     * @return The tolerance, in percents of the setpoint.
     */
    double getToleranceOnFeedback();
}
