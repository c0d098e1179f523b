/*
 * Adapts a connection of the io package to the io2 IoConnection interface. Each call is passed to
 * the wrapped connection, and io2 ranges are turned into io ranges by offset and length. As a
 * service, starting checks that a connection was set and opens it, and stopping closes it.
 * setConnection has to come before start, because the forwarding methods use mConnection without
 * checking it.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;

/**
 * The {@link IoConnection} of an {@link IoComponent}: a connection of the io package (such as its
 * Modbus connections to B&amp;R and Beckhoff couplers, or a local one), opened while this service
 * runs.
 */
public class IoConnectionAdapter extends AbstractService implements IoConnection {

    /**
     * A null connection is refused here, so the check at start only catches a connection that was
     * never set.
     */
    public void setConnection(com.syvetia.icomp.io.IoConnection pConnection) {
        Assert.notNull(pConnection, "The connection may not be null.");
        mConnection = pConnection;
    }

    @Override
    protected void doStart() throws Exception {
        // Checked before open, so a service with no connection fails at start rather than on its
        // first read or write.
        Assert.notNull(mConnection, "The connection must have been set.");
        open();
    }

    @Override
    protected void doStop() throws Exception {
        close();
    }

    @Override
    public void open() throws IOException {
        mConnection.open();
    }

    @Override
    public void close() throws IOException {
        mConnection.close();
    }

    @Override
    public boolean isOpen() {
        return mConnection.isOpen();
    }

    @Override
    public boolean[] getDigitalInputs(Range pRange) throws IOException {
        return mConnection.getDigitalInputs(convert(pRange));
    }

    @Override
    public boolean[] getDigitalOutputs(Range pRange) throws IOException {
        return mConnection.getDigitalOutputs(convert(pRange));
    }

    @Override
    public void setDigitalOutputs(Range pRange, boolean... pValues) throws IOException {
        // The values pass through unchanged; how many of them the range must match is left to the
        // wrapped connection.
        mConnection.setDigitalOutputs(convert(pRange), pValues);
    }

    @Override
    public int getAnalogAddressSize() {
        return mConnection.getAnalogAddressSize();
    }

    @Override
    public int getAnalogRangeValueNumber(Range pRange) {
        return mConnection.getAnalogRangeValueNumber(convert(pRange));
    }

    @Override
    public short[] getAnalogInputs(Range pRange) throws IOException {
        return mConnection.getAnalogInputs(convert(pRange));
    }

    @Override
    public short[] getAnalogOutputs(Range pRange) throws IOException {
        return mConnection.getAnalogOutputs(convert(pRange));
    }

    @Override
    public void setAnalogOutputs(Range pRange, short... pValues) throws IOException {
        mConnection.setAnalogOutputs(convert(pRange), pValues);
    }

    /**
     * Converts both ranges and makes one call to the wrapped connection, which returns the inputs
     * read.
     */
    @Override
    public short[] getAnalogInputsSetAnalogOutputs(Range pInputRange, Range pOutputRange, short... pValues)
            throws IOException {
        return mConnection.getAnalogInputsSetAnalogOutputs(convert(pInputRange), convert(pOutputRange), pValues);
    }

    /**
     * A new io range is made on each call, with the same numbers: an io2 range with offset 8 and
     * length 4 becomes io Range(8, 4).
     */
    private static com.syvetia.icomp.io.Range convert(Range pRange) {
        return new com.syvetia.icomp.io.Range(pRange.getOffset(), pRange.getLength());
    }

    private com.syvetia.icomp.io.IoConnection mConnection;
}
