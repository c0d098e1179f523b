package com.syvetia.pts.bms.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Service interface for device 'zennora electrometer'.
 */
public interface ZennoraElectrometer extends PropertyChangeProvider
{
    /** Error codes for hardware errors. */
    public enum HardwareError
    {
        /**
         * Coded values as sent over Modbus; 1 has no enumerator and so decodes to UNKNOWN_ERROR.
         */
        UNKNOWN_ERROR(-1), NO_ERROR(0), CRC_ERROR(2), INITIALIZATION_ERROR(3), COMMUNICATION_ERROR(4), HARDWARE_CONFIG_ERROR(5);

        private int mValue;

        private HardwareError(int pValue)
        {
            mValue = pValue;
        }

        /**
         * Returns the integer value of the enumeration.
         * The coded value is thought to be transmitted between board and ES-server using Modbus.
         *
         * @return The coded integer value of the enumerator.
         */
        public int value()
        {
            return mValue;
        }

        /**
         * Returns the enumerator related to an integer value.
         *
         * @param pValue The integer value to be translated into an enumeration value of type HardwareError.
         * @return The enumerator of type HardwareError related to pValue.
         */
        public static HardwareError valueOf(int pValue)
        {
            // Any code not listed below, negative ones included, falls through to UNKNOWN_ERROR
            // instead of throwing; -1 also lands here by default.
            HardwareError error = UNKNOWN_ERROR;
            switch (pValue)
            {
                case 0:
                    error = NO_ERROR;
                    break;

                case 2:
                    error = CRC_ERROR;
                    break;

                case 3:
                    error = INITIALIZATION_ERROR;
                    break;

                case 4:
                    error = COMMUNICATION_ERROR;
                    break;

                case 5:
                    error = HARDWARE_CONFIG_ERROR;
                    break;
            }

            return error;
        }
    }

    /** Status of the Electrometer. */
    public enum ElectrometerStatus
    {
        /**
         * Order carries no coded value; these are local states only.
         */
        DISCONNECTED, INITIALIZING, IDLE, COMPUTING_OFFSETS, MEASURING
    }

    public enum MezzanineConfig
    {
        /**
         * Coded values sent to the board; 2 is skipped, so value() must be used and never
         * ordinal().
         */
        MEZZANINE_CONFIG_UNUSED(0),MEZZANINE_CONFIG_BPM(1),MEZZANINE_CONFIG_BCM(3);
        private int mValue;

        private MezzanineConfig(int pValue)
        {
            mValue = pValue;
        }

        /**
         * Returns the integer value of the enumerator.
         *
         * @return The integer value of the enumerator.
         */
        public int value()
        {
            return mValue;
        }
    }

    public enum SynchroConfig
    {
        /**
         * No coded values here, so any mapping to the board must not rely on this declaration
         * order changing.
         */
        FALLING_EDGE, RISING_EDGE, UDP, NOT_USED, IO
    }
    /** number of electrometer channels of one mezzanine */
    public static final int NUMBER_OF_CHANNELS_PER_MEZZANINE = 32;

    /** Property which is updated when a new hardware error was received */
    public static final String HARDWARE_ERROR_PROPERTY = "hardwareError";
    /** Property which is updated when a new runtime errors was received */
    public static final String RUNTIME_ERRORS_PROPERTY = "runtimeErrors";
    /** Property which is updated when new electrometer status was received */
    public static final String ELECTROMETER_STATUS_PROPERTY = "electrometerStatus";
    /** Property which is updated when a sample was received from mezzanine board 1*/
    public static final String MEZZANINE1_SAMPLE_ACQUIRED_PROPERTY = "mezzanine1SampleAcquired";
    /** Property which is updated when a sample was received from mezzanine board 2*/
    public static final String MEZZANINE2_SAMPLE_ACQUIRED_PROPERTY = "mezzanine2SampleAcquired";

    /** Definition of runtime error bits. */
    public static final int RUNTIME_ERROR_HV_REGULATION_ERROR  = 0x00000004;
    /**
     * Single-bit masks to AND with getRuntimeErrors(); several can be set at once, e.g. 0x18 means
     * no offsets plus dose-rate overflow.
     */
    public static final int RUNTIME_ERROR_NO_OFFSETS_COMPUTED  = 0x00000008;
    public static final int RUNTIME_ERROR_DOSE_RATE_OVERFLOW   = 0x00000010;
    public static final int RUNTIME_ERROR_MODBUS_INVALID_DATA  = 0x00000020;
        
    
    /** Sets the config (BPM,BCM) for one mezzanine board.
     *  Should be called before starting acquisition, a period of time should elapse from
     *  when this method if called and the acquisition is started to let the Zennora boards finish
     *  their setting sequence.
     *
     * @param pMezzanine Which mezzanine of the ECM ( 1 or 2 ).
     * @param pConfig Mezzanine configuration given by MezzanineConfig enum.
     */
    public void setMezzanineConfig(int pMezzanine, MezzanineConfig pConfig);

    /**
     * Returns the name of this electrometer.
     * The name is a user friendly identification of the back-end board. The name is created by concatenating the
     * board type, MCR or TR room identification, together with an unique number (e.g. ECM03_MCR)
     *
     * @return The name of this electrometer.
     */
    public String getName();

   
    /** Activates the acquisition of analog values at the channel level from a mezzanine board.
     *  If the flag pAcquire is true then acquisition is started, otherwise it is stopped. After
     *  beginning the acquisition, it will begin immediately. It will stop at the next change to
     *  ACQUISITION_STOPPED state. That change can happen any time since ACQUIRING_SAMPLES_MODE
     *  is effective.
     *  Each mezzanine is controlled independently and their results come in separate messages.
     * @param pMezzanine Which mezzanine of the ECM ( 1 or 2 ).
     * @param pAcquire True if acquisition should be activated, otherwise it is stopped.
     */
    public void setAcquireMezzanineData(int pMezzanine, boolean pAcquire);

    /** Reads the offset compensated sample and computes its value in Coulombs.
     * @param pChannel Channel number (1,...,64).
     * @return Value in Coulombs of the last offset-compensated sample.
     */
    public double computeCurrent(int pChannel);
    
    

    /** Gets the synchro type (Rising-Edge/Falling-Edge) in use by the electrometer.
     * 
     * @return The synchro type - see SynchroConfig enum.
     */
    public SynchroConfig getSynchroConfig();

    /** Gets the current status of the Electrometer.
     * 
     * @return ElectrometerStatus enumeration.
     */
    public ElectrometerStatus getElectrometerStatus();
    
    /** Gets the hardware error code of the Electrometer.
     * 
     * @return Error code for hardware errors.
     */
    public HardwareError  getHardwareError();

    /** Returns the run-time errors of the Electrometer. To be checked for errors, 
     * you need to call hasErrors() or combine this value with RUNTIME_ERROR_XXX constants. 
     * 
     * @return Run-time errors
     * 
     */
    public int  getRuntimeErrors();

    /**
     * Tells if any run-time errors occurred.
     * @return true if there are errors.
     */
    public boolean hasErrors();

    /** Runs offset compensation mode*/
    public void startOffsetCompensation();

    /** Reboot in application mode */
    public void reboot();

    /** Resets the run-time errors */
    public void resetRuntimeErrors();
}
