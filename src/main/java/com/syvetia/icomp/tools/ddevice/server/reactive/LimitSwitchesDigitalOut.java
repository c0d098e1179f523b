package com.syvetia.icomp.tools.ddevice.server.reactive;

import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;

/**
 * Implementation of <code>DigitalOut</code> that represents output which
 * has paired positive and negative limit switches.
 */
public class LimitSwitchesDigitalOut extends SimpleDigitalOut
{
    private SimpleDigitalIn mOn1;
    private SimpleDigitalIn mOff1;
    private SimpleDigitalIn mOn2;
    private SimpleDigitalIn mOff2;

    public LimitSwitchesDigitalOut(SimpleDigitalIn pOn1, SimpleDigitalIn pOff1,
                                   SimpleDigitalIn pOn2, SimpleDigitalIn pOff2)
    {
        this.mOn1 = pOn1;
        this.mOff1 = pOff1;
        this.mOn2 = pOn2;
        this.mOff2 = pOff2;
    }

    /**
     * Sets the state.
     *
     * @param pValue true if set, false otherwise.
     */
    @Override
    public void set(boolean pValue)
    {
        // Setting true drives the "on" switches high and the "off" switches low; setting false
        // leaves all four switches as they were.
        if (pValue) {
            mOn1.set(true);
            mOff1.set(false);
            mOn2.set(true);
            mOff2.set(false);
        }
        super.set(pValue);
    }
}
