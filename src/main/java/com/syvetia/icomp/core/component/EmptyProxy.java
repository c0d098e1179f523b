package com.syvetia.icomp.core.component;

/**
 * A proxy that is empty.
 */
public class EmptyProxy extends AbstractProxy {

    /**
     * Creates a new empty proxy.
     */
    public EmptyProxy() {
        // Adds no state or behaviour to AbstractProxy.
        super();
    }

}
