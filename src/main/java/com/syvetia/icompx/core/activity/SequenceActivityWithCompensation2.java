/*
 * Runs children in order, keeping each started child subscribed, and merges status over children 0
 * through mCurrentActivityIndex. When the current child reports COMPLETED, the next child is
 * subscribed and enabled. doCancel and doDisable reach every child started so far. With
 * setCancelOnError, the first ERROR cancels every child that allows it, and the end is reported as
 * ERROR. doDisable is the only place started children are unsubscribed.
 */
package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.List;

public class SequenceActivityWithCompensation2<E extends Enum<E>>
        extends AbstractActivity<E> {
    public SequenceActivityWithCompensation2(E pId) {
        super(pId);
    }

    public List<Activity<?>> getActivities() {
        return mActivities;
    }

    public void setActivities(List<? extends Activity<?>> pActivities) {
        Assert.notNull(pActivities, "The activities may not be null.");
        mActivities = new ArrayList<Activity<?>>(pActivities);
        // -1 means that no activity has been started yet
        mCurrentActivityIndex = -1;
        // With index -1, computeStatus folds nothing and returns null, while computeCancelAllowed
        // returns true.
        changeStatus(
                computeStatus(),
                computeCancelAllowed()
        );
    }

    @ProxyPropertyChange("cancelAllowed")
    protected void onCancelAllowed() {
        // Any child's change triggers a recompute over all started children, so cancel is allowed
        // only if each of them allows it.
        changeStatus(null, computeCancelAllowed());
    }

    @Override
    protected void doEnable() {
        mCanceling = false;
        mCancelingOnError = false;
        // Reset so each enable starts again from child 0.
        mCurrentActivityIndex = -1;
        if (getActivities().isEmpty())
            changeStatus(ActivityStatus.COMPLETED, true);
        else {
            // Start with the first activity
            ++mCurrentActivityIndex;
            Assert.isTrue(
                    mCurrentActivityIndex == 0,
                    "mCurrentActivityIndex has not been reseted !"
            );
            Activity<?> nextActivity = getCurrentActivity();
            nextActivity.addPropertyChangeListener(this);
            // Subscribed first so a status change fired during enable is already handled by
            // onStatus.
            nextActivity.enable();
        }
    }

    @Override
    protected void doDisable() {
        // Index -1 means no child was started, so nothing is undone.
        if (!isCurrentActivity())
            return;
        // Completed children are disabled and unsubscribed too, not only the current one.
        for (int i = 0; i <= mCurrentActivityIndex; ++i) {
            Activity<?> activity = mActivities.get(i);
            activity.removePropertyChangeListener(this);
            activity.disable();
        }
        mCanceling = false;
        mCancelingOnError = false;
        mCurrentActivityIndex = -1;
    }

    @Override
    protected void doCancel() {
        mCanceling = true;
        // Cancels each started child, completed ones included. At index -1 this only sets the
        // flag.
        for (int i = 0; i <= mCurrentActivityIndex; ++i)
            mActivities.get(i).cancel();
    }

    @ProxyPropertyChange("status")
    protected void onStatus(Activity<?> pActivity, ActivityStatus pStatus) {
        getLogger().debug("Activity %s new status is %s.", pActivity.getId(), pStatus);
        // An event equal to the sequence's own status returns early, before any recompute or
        // advance.
        if (getStatus() == pStatus)
            return;
        changeStatus(computeStatus(), isCancelAllowed());
        // Only the first error triggers this, since mCanceling blocks repeats. All children are
        // visited, but only those allowing cancel are cancelled.
        if (pStatus == ActivityStatus.ERROR && mCancelOnError && !mCanceling) {
            mCanceling = true;
            mCancelingOnError = true;
            for (Activity<?> activity : mActivities)
                if (activity.isCancelAllowed())
                    activity.cancel();
        }
        // Start the next activity once the current one has completed
        if (isCurrentActivity() &&
                pActivity == getCurrentActivity() &&
                pStatus == ActivityStatus.COMPLETED &&
                !isLastActivity()) {
            // Only a COMPLETED event from the current child moves on. Events from earlier children
            // only refresh the merged status.
            ++mCurrentActivityIndex;
            Activity<?> nextActivity = getCurrentActivity();
            nextActivity.addPropertyChangeListener(this);
            nextActivity.enable();
        }
    }

    /**
     * CANCELING wins, then CANCELED, which turns into CANCELING while the other child is
     * unfinished. Any unfinished status gives ONGOING, and any other mix, such as COMPLETED with
     * ERROR, gives ERROR.
     */
    private ActivityStatus combine(ActivityStatus pValue1, ActivityStatus pValue2) {
        if (pValue1.equals(pValue2))
            return pValue1;
        else if (pValue1 == ActivityStatus.CANCELING || pValue2 == ActivityStatus.CANCELING)
            return ActivityStatus.CANCELING;
        else if (pValue1 == ActivityStatus.CANCELED || pValue2 == ActivityStatus.CANCELED) {
            ActivityStatus other = pValue1 == ActivityStatus.CANCELED ? pValue2 : pValue1;
            return other == ActivityStatus.ONGOING || other == ActivityStatus.IDLE || other == ActivityStatus.DISABLED
                    ? ActivityStatus.CANCELING : ActivityStatus.CANCELED;
        }
        else if (pValue1 == ActivityStatus.ONGOING || pValue2 == ActivityStatus.ONGOING ||
                pValue1 == ActivityStatus.IDLE || pValue2 == ActivityStatus.IDLE ||
                pValue1 == ActivityStatus.DISABLED || pValue2 == ActivityStatus.DISABLED)
            return ActivityStatus.ONGOING;
        else
            return ActivityStatus.ERROR;
    }

    private boolean computeCancelAllowed() {
        boolean cancelAllowed = true;
        if (!isCurrentActivity())
            return cancelAllowed;
        for (int i = 0; i <= mCurrentActivityIndex; ++i)
            cancelAllowed = cancelAllowed && mActivities.get(i).isCancelAllowed();
        return cancelAllowed;
    }

    private ActivityStatus computeStatus() {
        ActivityStatus status = null;
        // Folds only started children, so the result is null before the first enable.
        for (int i = 0; i <= mCurrentActivityIndex; ++i) {
            ActivityStatus as = mActivities.get(i).getStatus();
            if (mCancelingOnError && as == ActivityStatus.ERROR)
                as = ActivityStatus.CANCELED;
            status = status == null ? as : combine(status, as);
        }
        if (mCancelingOnError) {
            if (status == ActivityStatus.CANCELING)
                status = ActivityStatus.ONGOING;
            else if (status == ActivityStatus.CANCELED)
                status = ActivityStatus.ERROR;
        }
        // For 2 children at index 0 with child 0 COMPLETED, the fold gives COMPLETED, but 0 is not
        // 1, so ONGOING is reported.
        if (status == ActivityStatus.COMPLETED && !isLastActivity())
            status = ActivityStatus.ONGOING;
        return status;
    }

    private Activity<?> getCurrentActivity() {
        Assert.state(isCurrentActivity(), "There is no current activity.");
        return getActivities().get(mCurrentActivityIndex);
    }

    private boolean isCurrentActivity() {
        return mCurrentActivityIndex != -1;
    }

    private boolean isLastActivity() {
        // With an empty list and index -1 this is true, since size minus 1 is also -1.
        return mCurrentActivityIndex == getActivities().size() - 1;
    }

    public void setCancelOnError(boolean pCancelOnError) {
        mCancelOnError = pCancelOnError;
    }

    private List<Activity<?>> mActivities;

    /**
     * Can only be between -1 and mActivities.size() - 1, both inclusive.
     */
    private int mCurrentActivityIndex = -1;

    private boolean mCanceling, mCancelingOnError, mCancelOnError;
}
