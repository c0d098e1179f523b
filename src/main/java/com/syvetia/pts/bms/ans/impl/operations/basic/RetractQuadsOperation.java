package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

/**
 * Retract the quads: unlock them, move them out of the beam path and lock them again.
 *
 */
public class RetractQuadsOperation extends SequenceOperation {

    /**
     * The order matters: moving out requires unlocked quads, and locking follows once they are
     * out.
     */
    public RetractQuadsOperation(AutoNozzleSwitcherController pController) {
        super("Retract PBS quads", new UnlockQuadsOperation(pController), new MoveQuadsOutOfBeamOperation(pController),
                new LockQuadsOperation(pController));
    }

}
