/*
 * Runs child activities one at a time and listens only to the current one. mCurrentActivityIndex
 * marks the running child, or -1 when none is running. changeActivityToNext disables and
 * unsubscribes the current child, then subscribes to and enables the next one. The current child's
 * events drive the sequence: COMPLETED advances or finishes, CANCELED and ERROR stop it, and other
 * statuses show as ONGOING except for the first child. setActivities must be called before enable.
 */
package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.List;

public class SequenceActivity<E extends Enum<E>> extends AbstractActivity<E> {
    public SequenceActivity(E pId) {
        super(pId);
    }

    public List<Activity<?>> getActivities() {
        return mActivities;
    }

    public void setActivities(List<? extends Activity<?>> pActivities) {
        // The list is copied, so later changes to the caller's list are not seen.
        Assert.notNull(pActivities, "The activities may not be null.");
        mActivities = new ArrayList<Activity<?>>(pActivities);
        mCurrentActivityIndex = -1;
    }

    @Override
    protected void doDisable() {
        disableCurrentActivity();
        mCurrentActivityIndex = -1;
    }

    @Override
    protected void doEnable() {
        mCurrentActivityIndex = -1;
        // An empty list completes at once with cancel allowed.
        if (mActivities.isEmpty())
            changeStatus(ActivityStatus.COMPLETED, true);
        else {
            changeStatus(ActivityStatus.ONGOING, true);
            changeActivityToNext();
        }
    }

    @Override
    protected void doCancel() {
        // With a running child, the cancel is passed on and the sequence follows its status
        // through onStatus. Without one, the sequence is marked CANCELED directly.
        if (isCurrentActivity()) {
            Activity<?> currentActivity = getCurrentActivity();
            currentActivity.cancel();
        } else
            changeStatus(ActivityStatus.CANCELED, false);
    }

    @ProxyPropertyChange("cancelAllowed")
    @SuppressWarnings("unused")
    protected void onCancelAllowed(Activity<?> pActivity, boolean pCancelAllowed) {
        // Only the current child is subscribed, so its value becomes the sequence's cancelAllowed.
        changeStatus(null, pCancelAllowed);
    }

    @ProxyPropertyChange("status")
    @SuppressWarnings("unused")
    protected void onStatus(Activity<?> pActivity, ActivityStatus pStatus) {
        updateSequenceActivity(pStatus);
    }

    private void updateSequenceActivity(ActivityStatus pNewValue) {
        switch (pNewValue) {
            case IDLE:
            case ONGOING:
                // Only an idle first activity makes the sequence idle; otherwise it is ongoing.
                changeStatus(
                        isFirstActivity() ? pNewValue : ActivityStatus.ONGOING,
                        getCurrentActivity().isCancelAllowed()
                );
                break;
            case COMPLETED:
                // For 3 children, index 2 equals size minus 1. The last child is then disabled,
                // the index reset, and the sequence COMPLETED.
                if (isLastActivity()) {
                    disableCurrentActivity();
                    mCurrentActivityIndex = -1;
                    changeStatus(ActivityStatus.COMPLETED, true);
                } else
                    changeActivityToNext();
                break;
            case CANCELING:
                // Cancel stays disallowed while the child is cancelling.
                changeStatus(ActivityStatus.CANCELING, false);
                break;
            case CANCELED:
            case ERROR:
                // Either outcome ends the whole sequence, so later children are never started; the
                // status is passed on with cancel allowed.
                disableCurrentActivity();
                mCurrentActivityIndex = -1;
                changeStatus(pNewValue, true);
                break;
        }
    }

    private boolean isFirstActivity() {
        return mCurrentActivityIndex == 0;
    }

    private boolean isLastActivity() {
        // With an empty list and index -1 this is true, since size minus 1 is also -1.
        return mCurrentActivityIndex == mActivities.size() - 1;
    }

    private boolean isCurrentActivity() {
        return mCurrentActivityIndex != -1;
    }

    private Activity<?> changeActivityToNext() {
        // Advancing from the last child fails this assertion, because the index would leave the
        // list's range.
        Assert.state(!isLastActivity(), "There is no next activity.");
        disableCurrentActivity();
        ++mCurrentActivityIndex;
        Activity<?> nextActivity = getCurrentActivity();
        nextActivity.addPropertyChangeListener(this);
        nextActivity.enable();
        return nextActivity;
    }

    private Activity<?> getCurrentActivity() {
        Assert.state(isCurrentActivity(), "There is no current activity.");
        return mActivities.get(mCurrentActivityIndex);
    }

    private void disableCurrentActivity() {
        if (isCurrentActivity()) {
            Activity<?> currentActivity = getCurrentActivity();
            // Unsubscribing before disable means any status the child reports while being disabled
            // does not reach onStatus.
            currentActivity.removePropertyChangeListener(this);
            currentActivity.disable();
        }
    }

    private List<Activity<?>> mActivities;

    /**
     * Can only be between -1 and mActivities.size() - 1, both inclusive.
     */
    private int mCurrentActivityIndex = -1;
}
