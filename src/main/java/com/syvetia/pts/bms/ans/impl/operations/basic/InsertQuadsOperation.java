/*
 * Inserts the PBS quads in three steps run in order: unlock, move into the beam, then lock again.
 */
package com.syvetia.pts.bms.ans.impl.operations.basic;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

public class InsertQuadsOperation extends SequenceOperation {

    public InsertQuadsOperation(AutoNozzleSwitcherController pController) {
        // The order matters because the quads are moved only after they are unlocked and are
        // locked once in place.
        super("Insert PBS quads", new UnlockQuadsOperation(pController), new MoveQuadsIntoBeamOperation(pController),
                new LockQuadsOperation(pController));
    }
}
