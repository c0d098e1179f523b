/*
 * Puts the nozzle into the failure state. A no-op operation clears both readiness flags and
 * enables gantry motion only while the gantry is away from its correct position. It is wrapped
 * with NozzleState.FAILURE and given the recovery actions built by FailureRecovery. The optional
 * Failure reason changes only the operation title.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.step.action.FailureRecovery;

/**
 * Failure state
 */
public class StateFailureOperation extends WorkflowOperationWrapper {
    private final static String NAME = "Failure Recovery Operation";

    public StateFailureOperation(AutoNozzleSwitcherController pController) {
        // Delegates with a null reason, so the title is just NAME.
        this(pController, null);
    }

    public StateFailureOperation(AutoNozzleSwitcherController pController, Failure pReason) {
        super(getOutputsOperation(pController, pReason), NozzleState.FAILURE);
        // Recovery actions are set after super returns because FailureRecovery is given this
        // wrapper itself.
        setAllRecoveryActions(FailureRecovery.recoveryActions(this));
    }

    private static Operation getOutputsOperation(AutoNozzleSwitcherController pController, Failure pReason) {
        // The title is built with String.format; for example, a reason whose string form is X
        // gives "Failure Recovery Operation (X)". The no-op itself is created with a null Failure.
        return new AbstractOperation.DummyOperation(pReason != null ? String.format("%s (%s)", NAME, pReason) : NAME, pController, (Failure) null) {
            @Override
            protected void onStart() {
                DeviceBackEnd deviceBackEnd = controller().getDeviceBackEnd();

                deviceBackEnd.setReadyForDS(false);
                deviceBackEnd.setReadyForPBS(false);

                // gantry motion stays enabled only while the gantry is not at the correct position
                deviceBackEnd.setEnableGantryMotionPMS(!deviceBackEnd.isGantryAtCorrectPosition());

                // The outputs are written before the no-op's own start behaviour runs.
                super.onStart();
            }

            @Override
            public boolean isPrerequisiteFulfilled() {
                // Both the inner operation and the wrapper report their prerequisite as fulfilled,
                // so entering the failure state is never blocked by a prerequisite check.
                return true;
            }
        };
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        return true;
    }

    public static OperationFactory<StateFailureOperation> factory() {
        return StateFailureOperation::new;
    }
}
