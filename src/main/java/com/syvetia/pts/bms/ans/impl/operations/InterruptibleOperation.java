package com.syvetia.pts.bms.ans.impl.operations;

/**
 * Specifies an operation that can be interrupted
 */
public interface InterruptibleOperation extends Operation {

    /**
     * Interrupts this operation. Some operations may not be interruptible. Their {@link #interrupt()}
     * method should then just be ignored.
     */
    void interrupt();
}
