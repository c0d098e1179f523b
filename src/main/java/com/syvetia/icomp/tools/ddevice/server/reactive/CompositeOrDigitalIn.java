/*
 * Reports a read-only digital input whose state is the OR of two digital outputs, both read afresh
 * on every query rather than stored.
 */
package com.syvetia.icomp.tools.ddevice.server.reactive;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleDigitalIn;

/**
 * Simple {@link net.wimpi.modbus.procimg.DigitalIn} which is OR composite of
 *'real' <code>DigitalOut</code>.
 */
public class CompositeOrDigitalIn extends SimpleDigitalIn
{
    private DigitalOut mOut;
    private DigitalOut mOut2;

    public CompositeOrDigitalIn(DigitalOut pOut, DigitalOut pOut2)
    {
        this.mOut = pOut;
        this.mOut2 = pOut2;
    }

    @Override
    public boolean isSet()
    {
        // The second output is read only when the first is clear.
        return mOut.isSet() || mOut2.isSet();
    }
}
