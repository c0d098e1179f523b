package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.checks.CheckSetManager;

/**
 * An action activity that activates a CheckSet in a CheckSetManager.
 * It optionally checks the CheckSet status after activation is complete. If
 * the checks have failed at this point, the action activity fails.
 * 
 * @param <ActivityId> activity enum
 * @param <CheckSetId> check set enum
 */
public class ActivateChecksActionActivity<ActivityId extends Enum<ActivityId>, CheckSetId extends Enum<CheckSetId>>
    extends AsynchronousActionActivity<ActivityId>
    implements AsynchronousAction, CheckSetManager.ChecksActivationAndResultKnownCallback {
    
    /**
     * Constructor.
     *
     * @param pActivityId The identification of the activity. May not be null.
     * @param pCheckSetManager The CheckSetManager where the CheckSet has been registered. May not be null.
     * @param pCheckSetId The identification of the check set to activate. May not be null
     * @param pCheckStatus Flag indicating whether the status of the CheckSet should be checked. If true and the checks
     * have failed, then this activity will fail.
     */
    public ActivateChecksActionActivity(ActivityId pActivityId, CheckSetManager<CheckSetId> pCheckSetManager, CheckSetId pCheckSetId, boolean pCheckStatus) {
        super(pActivityId);
        setAction(this);
        mCheckSetManager = pCheckSetManager;
        mCheckSetId = pCheckSetId;
        mCheckStatus = pCheckStatus;
    }
    
    /**
     * Constructor that activates the CheckSet and checks its status afterwards.
     * This is the same as calling #ActivateChecksActionActivity(ActivityId, CheckSetManager, CheckSetId, 
     * true).
     *
     * @param pActivityId The identification of the activity. May not be null.
     * @param pCheckSetManager The CheckSetManager where the CheckSet has been registered. May not be null.
     * @param pCheckSetId The identification of the check set to activate. May not be null
     */
    public ActivateChecksActionActivity(ActivityId pActivityId, CheckSetManager<CheckSetId> pCheckSetManager, CheckSetId pCheckSetId) {
        this(pActivityId, pCheckSetManager, pCheckSetId, true);
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#doAction()
     */
    @Override
    public void doAction() {
        getLogger().info("Action %s: activating checks", getId());
        mCheckSetManager.activateChecks(mCheckSetId, this);
    }

    @Override
    public void onChecksActivated() {
        // A late callback after cancel, error or disable is ignored so the outcome is not marked
        // twice.
        if (isStateIn(getStatus(), ActivityStatus.ONGOING)) {
            if (mCheckStatus) {
                // With status checking on, a failed check set fails the activity even though
                // activation itself succeeded.
                if (mCheckSetManager.areChecksNotFailed(mCheckSetId)) {
                    actionDone();
                } else {
                    actionFailed();
                }
            } else {
                actionDone();
            }
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#isActionCancelAllowed()
     */
    @Override
    public boolean isActionCancelAllowed() {
        // Cancel is always accepted because cancelAction ends the activity at once without
        // stopping the pending activation.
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
        // Canceled is marked right away; a later onChecksActivated finds the state no longer
        // ONGOING and is ignored.
        actionCanceled();
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringAction()
     */
    @Override
    public void onTimeoutDuringAction() {
        getLogger().info("Action %s: Timeout while activating checks", getId());
        actionFailed();
    }
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringCancel()
     */
    @Override
    public void onTimeoutDuringCancel() {
        getLogger().error("Action %s: Timeout during cancel - should not occur", getId());
        // Cancel completes synchronously, so this timeout is not expected; it is still turned into
        // an error.
        cancelFailed();
    }

    private CheckSetManager<CheckSetId> mCheckSetManager;
    private CheckSetId mCheckSetId;
    private boolean mCheckStatus;
}
