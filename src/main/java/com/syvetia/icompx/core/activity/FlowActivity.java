/*
 * Runs all child activities side by side and merges their statuses into one. setActivities
 * subscribes to every child. operate forwards enable, disable and cancel to all children, ignores
 * their status events meanwhile, and then recomputes the merged status once. Status events
 * arriving outside operate are folded through combine. With setCancelOnError, the first child
 * ERROR cancels every child that allows it, and computeStatus reports the result as ERROR once the
 * cancels finish.
 */
package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.ProxyPropertyChange;

import java.util.ArrayList;
import java.util.List;

public class FlowActivity<E extends Enum<E>> extends AbstractActivity<E> {
    private interface Action {
        void perform();
    }

    public FlowActivity(E pId) {
        super(pId);
    }

    public List<Activity<?>> getActivities() {
        return mActivities;
    }

    public void setActivities(List<? extends Activity<?>> pActivities) {
        // Unsubscribes from the previous children so replaced activities no longer drive this
        // flow.
        if (mActivities != null)
            for (Activity<?> activity : mActivities)
                activity.removePropertyChangeListener(this);
        mActivities = new ArrayList<Activity<?>>(pActivities);
        for (Activity<?> activity : mActivities)
            activity.addPropertyChangeListener(this);
        // With an empty list, computeStatus returns null and computeCancelAllowed returns true.
        changeStatus(computeStatus(), computeCancelAllowed());
    }

    @ProxyPropertyChange("cancelAllowed")
    @SuppressWarnings("unused")
    protected void onCancelAllowed(Activity<?> pActivity, boolean pCancelAllowed) {
        changeStatus(null, computeCancelAllowed());
        // During a cancel, a child that could not be cancelled before is cancelled as soon as it
        // allows it.
        if (mCanceling && pCancelAllowed)
            pActivity.cancel();
    }

    @ProxyPropertyChange("status")
    @SuppressWarnings("unused")
    protected void onStatus(Activity<?> pActivity, ActivityStatus pStatus) {
        // Events fired while operate forwards a call are skipped, because operate recomputes once
        // in its finally block.
        if (mOperating)
            return;
        getLogger().debug("Activity %s new status is %s.", pActivity.getId(), pStatus);
        // Returns without recomputing when the child reports the status the flow already has, such
        // as a second child turning ONGOING while the flow is ONGOING.
        if (getStatus() == pStatus)
            return;
        changeStatus(computeStatus(), isCancelAllowed());
        // Only the first error triggers this, because mCanceling blocks repeats until doEnable or
        // doDisable clears it.
        if (pStatus == ActivityStatus.ERROR && mCancelOnError && !mCanceling) {
            mCanceling = true;
            mCancelingOnError = true;
            for (Activity<?> activity : mActivities)
                if (activity.isCancelAllowed())
                    activity.cancel();
        }
    }

    /**
     * Priority is CANCELING, then CANCELED, then any unfinished status, otherwise ERROR. For
     * example, CANCELED with ONGOING gives CANCELING because a child is still running, COMPLETED
     * with IDLE gives ONGOING, and COMPLETED with ERROR gives ERROR.
     */
    protected ActivityStatus combine(ActivityStatus pValue1, ActivityStatus pValue2) {
        if (pValue1 == pValue2)
            return pValue1;
        if (pValue1 == ActivityStatus.CANCELING ||
                pValue2 == ActivityStatus.CANCELING)
            return ActivityStatus.CANCELING;
        if (pValue1 == ActivityStatus.CANCELED ||
                pValue2 == ActivityStatus.CANCELED) {
            ActivityStatus other = pValue1 == ActivityStatus.CANCELED ? pValue2 : pValue1;
            return other == ActivityStatus.ONGOING ||
                    other == ActivityStatus.IDLE ||
                    other == ActivityStatus.DISABLED
                    ? ActivityStatus.CANCELING : ActivityStatus.CANCELED;
        }
        if (pValue1 == ActivityStatus.ONGOING ||
                pValue2 == ActivityStatus.ONGOING ||
                pValue1 == ActivityStatus.IDLE ||
                pValue2 == ActivityStatus.IDLE ||
                pValue1 == ActivityStatus.DISABLED ||
                pValue2 == ActivityStatus.DISABLED)
            return ActivityStatus.ONGOING;
        return ActivityStatus.ERROR;
    }

    private boolean computeCancelAllowed() {
        boolean cancelAllowed = true;
        for (Activity<?> activity : mActivities)
            cancelAllowed = cancelAllowed && activity.isCancelAllowed();
        return cancelAllowed;
    }

    /**
     * Folds all child statuses with combine and returns null for no children. While cancelling on
     * error, errors count as cancellations. For example, ERROR and ONGOING become CANCELED and
     * ONGOING, which combine to CANCELING and are reported as ONGOING.
     */
    private ActivityStatus computeStatus() {
        ActivityStatus status = null;
        for (Activity<?> activity : mActivities) {
            ActivityStatus as = activity.getStatus();
            if (mCancelingOnError && as == ActivityStatus.ERROR)
                as = ActivityStatus.CANCELED;
            status = status == null ? as : combine(status, as);
        }
        if (mCancelingOnError) {
            if (status == ActivityStatus.CANCELING)
                status = ActivityStatus.ONGOING;
            else
            if (status == ActivityStatus.CANCELED)
                status = ActivityStatus.ERROR;
        }
        return status;
    }

    /**
     * The finally block resets the flag and recomputes status even if a child throws.
     */
    private void operate(Action action) {
        mOperating = true;
        try {
            action.perform();
        } finally {
            mOperating = false;
            changeStatus(
                        computeStatus(),
                        computeCancelAllowed()
                        );
        }
    }

    @Override
    protected void doEnable() {
        operate(new Action() {
            @Override
            public void perform() {
                // Cleared before the children are enabled so the new run starts without a pending
                // cancel.
                mCanceling = false;
                mCancelingOnError = false;
                for (Activity<?> activity : mActivities)
                    activity.enable();
            }
        });
    }

    @Override
    protected void doDisable() {
        operate(new Action() {
            @Override
            public void perform() {
                for (Activity<?> activity : mActivities)
                    activity.disable();
                mCanceling = false;
                mCancelingOnError = false;
            }
        });
    }

    @Override
    protected void doCancel() {
        operate(new Action() {
            @Override
            public void perform() {
                // Set before the cancels so that onCancelAllowed also cancels children that only
                // allow it later.
                mCanceling = true;
                for (Activity<?> activity : mActivities)
                    activity.cancel();
            }
        });
    }

    public void setCancelOnError(boolean pCancelOnError) {
        mCancelOnError = pCancelOnError;
    }

    private List<Activity<?>> mActivities;

    private boolean mOperating, mCanceling, mCancelOnError, mCancelingOnError;
}
