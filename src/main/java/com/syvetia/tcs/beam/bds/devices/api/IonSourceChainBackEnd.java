package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Back end of the ion source chain, where a close request is set and read back, and the closed
 * state can only be read.
 */
public interface IonSourceChainBackEnd extends PropertyChangeProvider
{
    String COMPONENT_NAME = "ISA";

    String REQUESTED_CLOSE_CHAIN_PROPERTY = "requestedCloseChain";
    String CHAIN_CLOSED_PROPERTY = "chainClosed";

    /**
     * The requested flag and the closed flag are kept apart, so a request can be pending while the
     * chain is still open.
     */
    boolean isRequestedCloseChain();
    void setRequestedCloseChain(boolean isRequested);

    boolean isChainClosed();
}
