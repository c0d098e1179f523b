package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.io.Channel;
import com.syvetia.icomp.core.service.Service;

import java.io.IOException;

/**
 * A generic IO channel, containing discrete and analog inputs/outputs.
 */
public interface IoConnection extends Channel, Service {
    /**
     * Reads a range of digital inputs.
     *
     * @param pRange The range to read.
     * @return An array of the boolean values retrieved from the device.
     * @throws IOException
     */
    public boolean[] getDigitalInputs(Range pRange) throws IOException;

    /**
     * Reads a range of digital outputs.
     *
     * @param pRange The range to read.
     * @return An array of the boolean values retrieved from the device.
     * @throws IOException
     */
    public boolean[] getDigitalOutputs(Range pRange) throws IOException;

    /**
     * Sets the digital outputs.
     *
     * @param pRange The range to set.
     * @param values The values to set to the range.
     * @throws IOException
     */
    public void setDigitalOutputs(Range pRange, boolean... values) throws IOException;

    /**
     * The number of addresses occupied by one analog value.
     *
     * @return The number of addresses of one analog value.
     */
    public int getAnalogAddressSize();

    /**
     * The number of values that a particular range goes over, based on the address size.
     * One range may contain more numbers if its length is greater than the value of {@link #getAnalogAddressSize()}.
     *
     * @param pRange The range to iterate over.
     * @return The number of values represented in the range.
     */
    public int getAnalogRangeValueNumber(Range pRange);

    /**
     * Reads a range of analog inputs.
     *
     * @param pRange The range to read.
     * @return An array of short values retrieved from the device.
     * @throws IOException
     */
    public short[] getAnalogInputs(Range pRange) throws IOException;

    /**
     * Reads a range of analog outputs.
     *
     * @param pRange The range to read.
     * @return An array of short values retrieved from the device.
     * @throws IOException
     */
    public short[] getAnalogOutputs(Range pRange) throws IOException;

    /**
     * Sets the analog outputs.
     *
     * @param pRange The range to set.
     * @param values The values to set to the range.
     * @throws IOException
     */
    public void setAnalogOutputs(Range pRange, short... values) throws IOException;

    /**
     * Sets the provided analog outputs and _then_ reads a range of analog inputs.
     *
     * @param pInputRange The range to read after sending the values.
     * @param pOutputRange The range of the values to set.
     * @param values The values to set to the output range.
     * @return An array of short values retrieved from the device.
     * @throws IOException
     */
    public short[] getAnalogInputsSetAnalogOutputs(Range pInputRange, Range pOutputRange, short... values)
            throws IOException;
}
