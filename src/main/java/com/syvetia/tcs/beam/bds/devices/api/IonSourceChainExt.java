/*
 * Extends the ion source chain with a chain mode, open and close commands, and the request and
 * property names that callers use to address them.
 */
package com.syvetia.tcs.beam.bds.devices.api;

public interface IonSourceChainExt extends IonSourceChain
{
    String SET_CHAIN_ON_REQUEST_NAME = "requestIseuChainOn";
    String SET_CHAIN_OFF_REQUEST_NAME = "requestIseuChainOff";
    String SWITCH_CHAIN_REQUEST_NAME = "requestSwitchIseuChain";
    String BDS_CLOSE_CHAIN_REQUEST_NAME = "bdsRequestCloseBccChain";
    String CHAIN_MODE_PBS_PROPERTY = "chainModePbs";
    String CHAIN_MODE_PROPERTY = "chainMode";

    void setChainMode(ChainMode pMode);
    ChainMode getChainMode();

    void open();
    void close();

    /**
     * Two chain modes, whose toString gives the display text rather than the constant name.
     */
    enum ChainMode
    {
        DS_US,
        PBS;

        @Override
        public String toString()
        {
            // DS_US shows as "DS/US"; the default branch returns the constant name for any
            // constant without a case of its own.
            switch (this)
            {
                case DS_US:
                    return "DS/US";

                case PBS:
                    return "PBS";

                default:
                    return super.toString();
            }
        }
    }
}
