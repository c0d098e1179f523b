package com.syvetia.icomp.tools.ddevice.server.reactive;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleDigitalIn;

/**
 * Simple {@link net.wimpi.modbus.procimg.DigitalIn} which is based on
 * another <code>DigitalOut</code> and can have inverted value.
 */
public class BooleanDigitalIn extends SimpleDigitalIn
{
    private boolean mNegate;
    private DigitalOut mOut;

    public BooleanDigitalIn(DigitalOut pOut, boolean pNegate)
    {
        this.mOut = pOut;
        mNegate = pNegate;
    }

    @Override
    public boolean isSet()
    {
        // The value is read from the wrapped output on every call, so it follows that output live;
        // the base class's own stored state is ignored.
        return mNegate ? !this.mOut.isSet() : this.mOut.isSet();
    }
}
