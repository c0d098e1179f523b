package com.syvetia.icomp.core.activity;

import com.syvetia.icomp.core.checks.CheckSetManager;
import com.syvetia.icomp.core.checks.CheckSetManagerExt;
import com.syvetia.icompx.core.activity.ActivityStatus;
import com.syvetia.icompx.core.activity.AsynchronousAction;
import com.syvetia.icompx.core.activity.AsynchronousActionActivity;

/**
 * Deactivates all checks but those of the given check set. The action is done once the check set manager reports
 * the deactivation through its callback while the activity is still ongoing.
 *
 * @param <ActivityId> Activity id enumeration type
 * @param <CheckSetId> CheckSet id enumeration type
 */
public class DeactivateAllChecksButActionActivity<ActivityId extends Enum<ActivityId>, CheckSetId extends Enum<CheckSetId>>
        extends AsynchronousActionActivity<ActivityId>
        implements AsynchronousAction {

    private CheckSetManagerExt<CheckSetId> mCheckSetManager;
    private CheckSetId mCheckSetId;

    /**
     * Constructor
     *
     * @param pActivityId      Activity id
     * @param pCheckSetManager CheckSetManager
     * @param pCheckSetId      CheckSetId
     */
    public DeactivateAllChecksButActionActivity(ActivityId pActivityId, CheckSetManagerExt<CheckSetId>
            pCheckSetManager, CheckSetId pCheckSetId) {
        super(pActivityId);
        // The instance registers itself as the action before its fields are set, so the base class
        // must not call doAction() while the constructor is still running.
        setAction(this); // set current instance as action on base class
        mCheckSetManager = pCheckSetManager;
        mCheckSetId = pCheckSetId;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#doAction()
     */
    public void doAction() {
        getLogger().info("Action %s: deactivating checks", getId());
        // The callback can arrive after the activity has left Ongoing, for example after a timeout
        // or a cancel. The status check stops a late callback from reporting the action as done.
        mCheckSetManager.deactivateAllChecksBut(mCheckSetId, new CheckSetManager.ChecksDeactivationCallback() {
            public void onChecksDeactivated() {
                if (isStateIn(getStatus(), ActivityStatus.ONGOING)) {
                    actionDone();
                }
            }

        });

    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#isActionCancelAllowed()
     */
    public boolean isActionCancelAllowed() {
        // Returning false tells the base class that this action cannot be cancelled while the
        // deactivation runs.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onDisable()
     */
    public void onDisable() {
        // Nothing to be done
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#cancelAction()
     */
    public void cancelAction() {
        /*
         * Report the action as cancelled
         */
        getLogger().info("Action %s: Cancel", getId());
        // No call is made to the check set manager here. The action is only reported as cancelled.
        actionCanceled();
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringAction()
     */
    public void onTimeoutDuringAction() {
        getLogger().info("Action %s: Timeout while deactivating checks", getId());
        // A timeout while deactivating is reported as a failure. A callback that arrives
        // afterwards is ignored unless the status is still Ongoing.
        actionFailed();
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringCancel()
     */
    public void onTimeoutDuringCancel() {
        /*
         * Shouldn't occur
         */
        getLogger().error("Action %s: Timeout during cancel - should not occur", getId());
        // This is logged as an error because isActionCancelAllowed() is false, so a cancel is not
        // expected to be pending.
        cancelFailed();
    }
}
