package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.AbstractBean;
import com.syvetia.icomp.core.util.Assert;

/**
 * An abstract activity implementing the most important activity methods. It keeps an internal status of its current step.
 * 
 * @param <E> identification of this activity
 */
public abstract class AbstractActivity<E extends Enum<E>> extends AbstractBean implements Activity<E> {

    /** the identification of this activity */
    private final E mId;
    /** the current status of this activity */
    private ActivityStatus mStatus;
    /** current allowance to cancel the activity */
    private boolean mCancelAllowed;

    /**
     * Creates an instance of this class.
     * 
     * @param pId
     *            the identification of this activity
     */
    protected AbstractActivity(final E pId) {
        // The identifier is fixed for the lifetime of the activity.
        Assert.notNull(pId, "The identification may not be null.");
        // store the identifier
        mId = pId;
        // by default, cancel is not allowed
        mCancelAllowed = false;
        // the default state is disabled
        mStatus = ActivityStatus.DISABLED;
    }

    @Override
    public E getId() {
        return mId;
    }

    @Override
    public ActivityStatus getStatus() {
        return mStatus;
    }

    /**
     * Changes the internal status of this activity.
     * 
     * @param pStatus the new status, or <code>null</code> to keep the status
     * @param pCancelAllowed <code>true</code> if cancel is allowed, <code>false</code> if cancel is not allowed
     */
    protected void changeStatus(final ActivityStatus pStatus, final boolean pCancelAllowed) {
        final ActivityStatus oldStatus = mStatus;
        // A null status keeps the current one, so a call can change only the cancel allowance.
        final ActivityStatus newStatus = pStatus == null ? oldStatus : pStatus;
        // Cancel is never allowed while CANCELING, CANCELED or DISABLED, whatever the caller
        // passes.
        final boolean newCancelAllowed = pCancelAllowed && newStatus != ActivityStatus.CANCELING && newStatus != ActivityStatus.CANCELED
                && newStatus != ActivityStatus.DISABLED;

        if (newStatus != oldStatus || newCancelAllowed != mCancelAllowed) {
            getLogger().debug("Activity %s: changing status %s:%s to %s:%s.", getId(), oldStatus, mCancelAllowed, newStatus, newCancelAllowed);
        }

        // first withdraw the cancel allowance, then change status
        firePropertyChange("cancelAllowed", mCancelAllowed, mCancelAllowed &= newCancelAllowed);

        // A listener of the first event may have changed the status in between; this is logged and
        // then overwritten.
        if (mStatus != oldStatus) {
            getLogger().error("Activity %s: 'concurrent' change of the status is highly discouraged: %s to %s, but new 'old' status is %s.", getId(),
                    oldStatus, newStatus, mStatus);
        }

        // change the status
        final ActivityStatus before = mStatus;
        // Both events fire with the status change, so allowance is never seen true during a status
        // switch: it is cleared before and set again after.
        mStatus = newStatus;
        firePropertyChange("status", before, newStatus);
        // only re-allow cancel now that the status is set
        firePropertyChange("cancelAllowed", mCancelAllowed, mCancelAllowed |= newCancelAllowed);
    }

    @Override
    public void enable() {
        // Enabling twice fails; only a DISABLED activity can move to IDLE.
        Assert.state(mStatus == ActivityStatus.DISABLED, "The activity has already been enabled.");
        changeStatus(ActivityStatus.IDLE, false);
        doEnable();
    }

    /**
     * Enables this activity for execution.
     */
    protected abstract void doEnable();

    @Override
    public void disable() {
        Assert.state(isDisableAllowed(), "The current activity may not be disabled.");
        // doDisable runs only on a real transition, so disabling an already disabled activity just
        // fires the status change.
        if (getStatus() != ActivityStatus.DISABLED) {
            doDisable();
        }
        changeStatus(ActivityStatus.DISABLED, false);
    }

    /**
     * Disables this activity.
     */
    protected abstract void doDisable();

    @Override
    public boolean isCancelAllowed() {
        return mCancelAllowed;
    }

    @Override
    public void cancel() {
        // CANCELING is set before doCancel, so the allowance is already withdrawn while the
        // subclass cancels.
        Assert.state(isCancelAllowed(), "The activity may not be canceled.");
        changeStatus(ActivityStatus.CANCELING, false);
        doCancel();
    }

    /**
     * Cancels this activity.
     */
    protected abstract void doCancel();

    /**
     * Returns true if a cancel of this activity has been requested, else false.
     * 
     * @return true if this activity is canceling or has been canceled, else false
     */
    public boolean isCancelRequested() {
        return mStatus == ActivityStatus.CANCELING || mStatus == ActivityStatus.CANCELED;
    }

    @Override
    public boolean isEnabled() {
        return mStatus != ActivityStatus.DISABLED;
    }

    @Override
    public boolean isDisableAllowed() {
        // An activity may be disabled in any state except ONGOING and CANCELING.
        return mStatus != ActivityStatus.ONGOING && mStatus != ActivityStatus.CANCELING;
    }

}
