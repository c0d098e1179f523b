/*
 * Polls the controller on each update while running and finishes when a direction has been
 * requested. Before reading the parameters it fails with the controller's verifyInputData failure,
 * if there is one. The step operations then read the recorded flags to choose their next
 * transition.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Failure;

public class WaitForSequenceOperation extends AbstractOperation
{
    /**
     * Both flags start false and are overwritten on every running update, so they hold the most
     * recent reading.
     */
    private boolean mSequenceDSToPB = false;
    private boolean mSequencePBSToDS = false;

    public WaitForSequenceOperation(AutoNozzleSwitcherController pAnsController)
    {
        super("Waiting for sequence selection", pAnsController);
    }


    @Override
    public void update()
    {
        // Updates are ignored unless the operation is running, which leaves the flags frozen once
        // it has finished.
        if (isRunning()) {
            AutoNozzleSwitcherController controller = controller();

            // Input validation takes priority: a non-null failure ends the operation before the
            // flags are read.
            Failure failure = controller.verifyInputData();
            if (failure != null) {
                setReturnValueFailure(failure);
                return;
            }

            mSequenceDSToPB = controller.isParamSequenceDSToPBS();
            mSequencePBSToDS = controller.isParamSequencePBSToDS();

            // With neither flag set, no return value is set and the next update polls again. Both
            // flags can be true at once.
            if (mSequenceDSToPB || mSequencePBSToDS) {
                setReturnValueSuccess();
            }
        }
    }

    public boolean isSequenceDSToPBS() {
        return mSequenceDSToPB;
    }

    public boolean isSequencePBSToDS() {
        return mSequencePBSToDS;
    }

}
