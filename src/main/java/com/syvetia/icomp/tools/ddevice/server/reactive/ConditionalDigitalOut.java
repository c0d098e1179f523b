package com.syvetia.icomp.tools.ddevice.server.reactive;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;

/**
 * Implementation of <code>DigitalOut</code> that represents output which
 * makes modifications to the digital input only if specified condition is
 * true.
 */
public class ConditionalDigitalOut extends SimpleDigitalOut
{
    private SimpleDigitalIn mInputToModify;
    private DigitalOut mOutputToVerify;

    public ConditionalDigitalOut(SimpleDigitalIn pInputToModify,
                                 DigitalOut pOutputToVerify)
    {
        this.mInputToModify = pInputToModify;
        this.mOutputToVerify = pOutputToVerify;
    }

    /**
     * Sets the state.
     *
     * @param pValue true if set, false otherwise.
     */
    @Override
    public void set(boolean pValue)
    {
        // The input and this output only become true when the verified output is already set; any
        // other case forces both false.
        if (pValue && mOutputToVerify.isSet()) {
            mInputToModify.set(true);
            super.set(true);
        }
        else {
            mInputToModify.set(false);
            super.set(false);
        }
    }
}
