package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

/** A device that stops a beam, i.e. a beam stop.
 *
 */
public interface BeamStop extends ConnectedDevice {

    /** Constant designating the name of the 'inserted' property. Value is <code>"inserted"</code>. */
    String INSERTED_PROPERTY = "inserted";

    /** Constant designating the name of the 'retracted' property. Value is <code>"retracted"</code>. */
    String RETRACTED_PROPERTY = "retracted";

    /** Constant designating the name of the 'beamStopStatus' property. Value is <code>"beamStopStatus"</code>. */
    String BEAM_STOP_STATUS_PROPERTY = "beamStopStatus";

    /**
     * Request the beam stop to insert.
     */
    void insert();

    /**
     * Request the beam stop to retract to the out / pi position.
     */
    void retract();

    /**
     * Returns if the beam stop is inserted. If this method returns false, it could be
     * that the device is either inserting or retracting, or even in an error state.
     * @return true if inserted, false otherwise.
     */
    boolean isInserted();

    /**
     * Returns if the beam stop is retracted. If this method returns false, it could be
     * that the device is either inserting or retracting, or even in an error state.
     * @return true if retracted, false otherwise.
     */
    boolean isRetracted();

    /**
     * Gives more detail than isInserted and isRetracted, for example telling a move in progress
     * apart from an error state.
     */
    Status getInternalStatus();

    /**
     * Checks the applicability.
     *
     * @return true if the beam stop can be used in both PASSIVE and PBS beam modes;
     * false otherwise, meaning that it is only applicable to PASSIVE beam mode.
     */
    boolean isEssBeamStop();

    /**
     * PressureFailure, IncorrectIn and IncorrectOut are the states in which neither isInserted nor
     * isRetracted can be expected to return true.
     */
    enum Status {

        Uninitialized,
        IncorrectOut,
        IncorrectIn,
        Retracting,
        Inserting,
        Inserted,
        Retracted,
        PressureFailure
    }
}
