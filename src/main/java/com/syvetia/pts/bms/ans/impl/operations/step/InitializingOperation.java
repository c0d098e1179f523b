/*
 * Workflow step for the controller's start-up. It is titled "Initializing", reports a null next
 * state, offers no recovery actions and always reports its prerequisite as fulfilled.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;

/**
 * Initializing operation: used only while initializing the controller
 */
public class InitializingOperation extends AbstractOperation implements WorkflowOperation {
    /**
     * One shared zero-length array serves as both the full and the enabled recovery-action lists,
     * so callers iterating either list find nothing to offer.
     */
    private static final WorkflowOperation.RecoveryAction[] RECOVERY_ACTIONS = new WorkflowOperation.RecoveryAction[0];

    public InitializingOperation(AutoNozzleSwitcherController pController) {
        super("Initializing", pController);
    }

    /**
     * The factory is the constructor reference, so each call builds a new operation bound to the
     * controller it receives.
     */
    public static OperationFactory<InitializingOperation> factory() {
        return InitializingOperation::new;
    }

    @Override
    public NozzleState getNextState() {
        // No NozzleState follows this step, so callers of getNextState must handle null here.
        return null;
    }

    @Override
    public WorkflowOperation.RecoveryAction[] getAllRecoveryActions() {
        return RECOVERY_ACTIONS;
    }

    @Override
    public WorkflowOperation.RecoveryAction[] getEnabledRecoveryActions() {
        return RECOVERY_ACTIONS;
    }

    @Override
    public void runRecoveryAction(WorkflowOperation.RecoveryAction pAction) {
        // Since no actions are offered, any action passed in is only logged at error level and
        // otherwise ignored.
        AutoNozzleSwitcherController.LOGGER.error("Initializing, no user action available (action '" + pAction + "' has been skipped)");
    }

    @Override
    public boolean isPrerequisiteFulfilled() {
        return true;
    }
}
