/*
 * Lets a caller request that the ion source chain be closed, and read back whether it is closed.
 * The request and the reported state are separate properties.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye.proxy;

import com.syvetia.icomp.devices.Device;

public interface IonSourceChainFrontEnd extends Device {
    String REQUESTED_CLOSE_CHAIN = "requestedCloseChain";
    String CHAIN_CLOSED = "chainClosed";
    
    boolean isRequestedCloseChain();
    void setRequestedCloseChain(boolean pRequestedCloseChain);
    
    boolean isChainClosed();
}
