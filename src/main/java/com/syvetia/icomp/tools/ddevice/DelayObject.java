package com.syvetia.icomp.tools.ddevice;

/**
 * An object which has a configurable delay after which it is set to a different value.
 */
public interface DelayObject {

    /**
     * @return the delay after which the output is set to a different value, expressed in
     *         milliseconds.
     */
    int getDelay();

    /**
     * @param pD
     *            the delay after which the output is set to a different value, expressed in
     *            milliseconds.
     */
    void setDelay(int pD);

    /** @return true if this output has a configurable delay. */
    boolean hasDelay();
}
