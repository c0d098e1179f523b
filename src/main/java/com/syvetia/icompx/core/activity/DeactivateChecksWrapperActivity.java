/*
 * Wraps one activity and, when it ends, deactivates a check set before reporting how it ended.
 * Enable, disable and cancel are passed to the wrapped activity, and its status and cancelAllowed
 * changes come back through the two listener methods. For COMPLETED, CANCELED or ERROR, the final
 * status is published only from the check set manager's callback. setCheckSetManager and
 * setWrappedActivity must be called before the activity is enabled.
 */
package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.checks.CheckSetManager;
import com.syvetia.icomp.core.component.ProxyPropertyChange;

import java.util.Arrays;

public abstract class DeactivateChecksWrapperActivity<ActivityId extends Enum<ActivityId>,
        CheckSetId extends Enum<CheckSetId>>
        extends AbstractActivity<ActivityId> {
    public DeactivateChecksWrapperActivity(ActivityId pActivityId) {
        super(pActivityId);
    }

    public final void setCheckSetManager(CheckSetManager<CheckSetId> pCheckSetManager) {
        mCheckSetManager = pCheckSetManager;
    }

    protected final CheckSetManager<CheckSetId> getCheckSetManager() {
        return mCheckSetManager;
    }

    public final void setWrappedActivity(Activity<?> pActivity) {
        mActivity = pActivity;
        // Subscribing here is what routes the wrapped activity's status and cancelAllowed changes
        // into onStatus and onCancelAllowed.
        mActivity.addPropertyChangeListener(this);
    }

    protected abstract CheckSetId getCheckSetId();

    @Override
    protected void doEnable() {
        // Cleared on each enable so that, in the new run, cancelAllowed changes from the wrapped
        // activity pass through again.
        mEnablingChecks = false;
        mActivity.enable();
    }

    @Override
    protected void doDisable() {
        mActivity.disable();
    }

    @Override
    protected void doCancel() {
        mActivity.cancel();
    }

    @ProxyPropertyChange("status")
    protected final void onStatus(final Activity<?> pActivity,
                                  final ActivityStatus pStatus) {
        if (Arrays.asList(ActivityStatus.COMPLETED, ActivityStatus.CANCELED, ActivityStatus.ERROR)
                .contains(pStatus)) {
            // Keeps the current status but disallows cancel while the checks are being
            // deactivated.
            changeStatus(getStatus(), false);
            // Stops onCancelAllowed from allowing cancel again until the next enable.
            mEnablingChecks = true;
            mCheckSetManager.deactivateChecks(
                    getCheckSetId(),
                    new CheckSetManager.ChecksDeactivationCallback() {
                        @Override
                        public void onChecksDeactivated() {
                            // The end status reaches listeners only once the checks are
                            // deactivated, using the captured final parameters.
                            changeStatus(pStatus, pActivity.isCancelAllowed());
                        }
                    });
        } else {
            System.out.println(pStatus + ";" + pActivity.isCancelAllowed());
            changeStatus(pStatus, pActivity.isCancelAllowed());
        }
    }

    @ProxyPropertyChange("cancelAllowed")
    protected final void onCancelAllowed(Activity<?> pActivity, boolean pAllowed) {
        if (!mEnablingChecks)
            changeStatus(getStatus(), pAllowed);
    }

    private CheckSetManager<CheckSetId> mCheckSetManager;

    private Activity<?> mActivity;

    private boolean mEnablingChecks;
}
