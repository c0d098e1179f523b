package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.checks.CheckSetManager;

/**
 * An action activity that deactivates all Checks in a CheckSetManager and
 * doesn't check the CheckSet status after deactivation.
 * 
 * @param <ActivityId> activity enum
 * @param <CheckSetId> check set enum
 */
public class DeactivateAllChecksActionActivity<ActivityId extends Enum<ActivityId>, CheckSetId extends Enum<CheckSetId>>
    extends AsynchronousActionActivity<ActivityId>
    implements AsynchronousAction, CheckSetManager.ChecksDeactivationCallback {

    /**
     * Constructor.
     *
     * @param pActivityId The identification of the activity. May not be null.
     * @param pCheckSetManager The CheckSetManager where all CheckSet has been registered. May not be null.
     */
    public DeactivateAllChecksActionActivity(ActivityId pActivityId, CheckSetManager<CheckSetId> pCheckSetManager) {
        // setAction must follow super so this instance supplies its own action hooks.
        super(pActivityId);
        setAction(this);
        mCheckSetManager = pCheckSetManager;
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#doAction()
     */
    @Override
    public void doAction() {
        getLogger().info("Action %s: deactivating checks", getId());
        mCheckSetManager.deactivateAllChecks(this);
    }
    
    @Override
    public void onChecksDeactivated() {
        // Late callbacks after cancel, error or disable are ignored.
        if (isStateIn(getStatus(), ActivityStatus.ONGOING)) {
            actionDone();
        }
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#isActionCancelAllowed()
     */
    @Override
    public boolean isActionCancelAllowed() {
        // Cancel is always accepted and ends the activity at once without stopping the
        // deactivation.
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onDisable()
     */
    @Override
    public void onDisable() {
        /* nothing to do */
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#cancelAction()
     */
    @Override
    public void cancelAction() {
        getLogger().info("Action %s: Cancel", getId());
        // Canceled is marked synchronously; a later onChecksDeactivated finds the state no longer
        // ONGOING and is ignored.
        actionCanceled();
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringAction()
     */
    @Override
    public void onTimeoutDuringAction() {
        getLogger().info("Action %s: Timeout while deactivating checks", getId());
        actionFailed();
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringCancel()
     */
    @Override
    public void onTimeoutDuringCancel() {
        getLogger().error("Action %s: Timeout during cancel - should not occur", getId());
        // Cancel completes synchronously, so this timeout is not expected but still becomes an
        // error.
        cancelFailed();
    }

    private CheckSetManager<CheckSetId> mCheckSetManager;
}
