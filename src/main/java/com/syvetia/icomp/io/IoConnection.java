package com.syvetia.icomp.io;

import com.syvetia.icomp.core.io.Channel;

import java.io.IOException;

/**
 * The connection interface to plc devices.
 */
public interface IoConnection extends Channel {

    /**
     * Reads digital inputs from the range.
     *
     * @param pRange The range descriptor.
     * @return Read values.
     * @throws IOException Thrown if I/O error occurred.
     */
    boolean[] getDigitalInputs(Range pRange) throws IOException;

    /**
     * Reads digital outputs from the range.
     *
     * @param pRange The range descriptor.
     * @return Read values.
     * @throws IOException Thrown if I/O error occurred.
     */
    boolean[] getDigitalOutputs(Range pRange) throws IOException;

    /**
     * Sets digital outputs from the range.
     *
     * @param pRange The range descriptor.
     * @param pValue The value.
     * @throws IOException Thrown if I/O error occurred.
     */
    void setDigitalOutputs(Range pRange, boolean... pValue) throws IOException;

    /**
     * Returns the analog address size.
     *
     * @return THe analog address size.
     */
    int getAnalogAddressSize();

    /**
     * Returns the number of values in the range.
     *
     * @param pRange The range.
     * @return The number of values in the range.
     */
    int getAnalogRangeValueNumber(Range pRange);

    /**
     * Reads analog inputs from the range.
     *
     * @param pRange The range descriptor.
     * @return Read values.
     * @throws IOException Thrown if I/O error occurred.
     */
    short[] getAnalogInputs(Range pRange) throws IOException;

    /**
     * Reads analog outputs from the range.
     *
     * @param pRange The range descriptor.
     * @return Read values.
     * @throws IOException Thrown if I/O error occurred.
     */
    short[] getAnalogOutputs(Range pRange) throws IOException;

    /**
     * Set analog outputs from the range.
     *
     * @param pRange The range descriptor.
     * @param pValue The value.
     * @throws IOException Thrown if I/O error occurred.
     */
    void setAnalogOutputs(Range pRange, short... pValue) throws IOException;

    /**
     * Reads analog inputs and sets analog outputs.
     *
     * @param pInRange The range descriptor for analog inputs.
     * @param pOutRange The range descriptor for analog outputs.
     * @param pValue The value.
     * @return The read analog input values.
     * @throws IOException Thrown if I/O error occurred.
     */
    short[] getAnalogInputsSetAnalogOutputs(Range pInRange, Range pOutRange, short... pValue) throws IOException;
}
