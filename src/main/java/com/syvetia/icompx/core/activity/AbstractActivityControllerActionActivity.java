package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An activity that controls the start and stop of another activity using an
 * {@link ActivityController}.
 * 
 * <p>
 * The activity registers itself as property change listener on the
 * {@link ActivityController} and completes, fails or cancels according to the
 * current activity status reported by the controller.
 * </p>
 */
public abstract class AbstractActivityControllerActionActivity<E1 extends Enum<E1>, E2 extends Enum<E2>>
    extends AsynchronousActionActivity<E1>
    implements AsynchronousAction, Callback, PropertyChangeListener {

    /**
     * Constructor. Initializes the new instance.
     * 
     * @param pId The identification of the controlling activity.
     */
    public AbstractActivityControllerActionActivity(E1 pId) {
        // setAction must follow super so the activity drives this instance's own doAction,
        // cancelAction and timeout hooks.
        super(pId);
        setAction(this);
    }

    /**
     * Sets the {@link ActivityController} to track.
     * 
     * @param pActivityController The {@link ActivityController} to track.
     */
    public void setActivityController(ActivityController<E2> pActivityController) {
        mActivityController = pActivityController;
    }

    /**
     * Returns the {@link ActivityController} that was set using
     * {@link #setActivityController(ActivityController)}
     */
    public ActivityController<E2> getActivityController() {
        return mActivityController;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AbstractActivity#getLogger()
     */
    @Override
    public Logger getLogger() {
        return mLogger;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#doAction()
     */
    @Override
    public void doAction() {
        // Cancel is allowed from the start of the action and withdrawn once a cancel has been
        // forwarded to the controller.
        setCancelAllowed(true);
        // Reset per run so that a CANCELED seen later is only reported as a failed cancel when
        // this run timed out.
        mTimedOutDuringAction = false;
        // The listener is added on every start and removed in actionFinished and onDisable, so the
        // controller must be set before the activity is enabled.
        mActivityController.addPropertyChangeListener(this);
        // Registers this object as the callback for the next component call, whose outcome arrives
        // through callSucceeded, callFailed or callTimedOut.
        Callbacks.set(this);
        mIsActionFinished = false;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#isActionCancelAllowed()
     */
    @Override
    public boolean isActionCancelAllowed() {
        return mIsCancelAllowed;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onDisable()
     */
    @Override
    public void onDisable() {
        mActivityController.removePropertyChangeListener(this);

    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#cancelAction()
     */
    @Override
    public void cancelAction() {
        // Once a result has been marked, a cancel can no longer be forwarded to the controller, so
        // the canceled outcome is reported locally.
        if (mIsActionFinished) {
            /*
             * ensure that actionCanceled is called even if actionDone or
             * actionFailed has been marked already
             */
            actionCanceled();
        } else {
            // Cancel is forwarded only once; disallowing further cancel until the controller
            // reports CANCELED keeps a second request from reaching it.
            mActivityController.cancel();
            setCancelAllowed(false);
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringAction()
     */
    @Override
    public void onTimeoutDuringAction() {
        mLogger.error("Action %s: Timeout", getId());
        // Set before cancel so that the CANCELED status this cancel provokes ends the activity on
        // error rather than as a plain cancel.
        mTimedOutDuringAction = true;
        cancel();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousAction#onTimeoutDuringCancel()
     */
    @Override
    public void onTimeoutDuringCancel() {
        mLogger.error("Action %s: Timeout during cancel", getId());
        cancelFailed();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.component.Callback#callSucceeded(java.lang.Object[])
     */
    @Override
    public void callSucceeded(Object... pResult) {
        mLogger.debug("Action %s: start activity call succeeded", getId());
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.component.Callback#callFailed(java.lang.Object[])
     */
    @Override
    public void callFailed(Object... pResult) {
        mLogger.error("Action %s: start activity call failed", getId());
        actionFailed();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.component.Callback#callTimedOut()
     */
    @Override
    public void callTimedOut() {
        mLogger.error("Action %s: start activity call timed out", getId());
        actionFailed();
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent pEvent) {
        if (pEvent.getPropertyName().equals(ActivityController.CURRENT_ACTIVITY_STATUS_PROPERTY)) {
            // Only the status property is handled; name changes and other properties are ignored.
            ActivityStatus status = (ActivityStatus)pEvent.getNewValue();
            switch (status) {
            case COMPLETED:
                /* ignore if canceling, wait for CANCELED */
                if (getStatus() != ActivityStatus.CANCELING) {
                    actionDone();
                }
                break;
            case CANCELED:
                // A cancel caused by a timeout counts as a failure, not as a user cancel.
                if (mTimedOutDuringAction) {
                    cancelFailed();
                } else {
                    actionCanceled();
                }
                break;
            case ERROR:
                /* ignore if canceling, wait for CANCELED */
                if (getStatus() != ActivityStatus.CANCELING) {
                    actionFailed();
                }
                break;
            default:
                break;
            }
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousActionActivity#actionDone()
     */
    @Override
    public void actionDone() {
        super.actionDone();
        actionFinished();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousActionActivity#actionFailed()
     */
    @Override
    public void actionFailed() {
        super.actionFailed();
        actionFinished();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousActionActivity#actionCanceled()
     */
    @Override
    public void actionCanceled() {
        super.actionCanceled();
        actionFinished();
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AsynchronousActionActivity#cancelFailed()
     */
    @Override
    public void cancelFailed() {
        super.cancelFailed();
        actionFinished();
    }

    /**
     * Marks itself as finished.
     */
    protected void actionFinished() {
        mIsActionFinished = true;
        // Passing null keeps the status already set by the superclass and only raises the
        // cancel-allowed flag.
        changeStatus(null, true);
        mActivityController.removePropertyChangeListener(this);
    }

    /**
     * Sets the cancel allowed flag.
     *
     * @param pIsCancelAllowed the new flag value
     */
    protected void setCancelAllowed(boolean pIsCancelAllowed) {
        mIsCancelAllowed = pIsCancelAllowed;
        // Null status leaves the current status unchanged and publishes only the new
        // cancel-allowed value.
        changeStatus(null, pIsCancelAllowed);
    }

    private final Logger mLogger = Logger.getLogger(getClass());
    private ActivityController<E2> mActivityController;
    private boolean mIsActionFinished;
    private boolean mIsCancelAllowed;
    private boolean mTimedOutDuringAction;
}
