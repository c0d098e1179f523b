package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;

import java.util.Arrays;

/**
 * An asynchronous action activity allows to implement an activity that will complete at some later time. The asynchronous
 * action uses a {@link AsynchronousActionManager} to set the result status of the activity at that later time.
 * 
 * <p>
 * While the activity is ongoing, cancellation is allowed as reported by
 * {@link AsynchronousAction#isActionCancelAllowed()}. An optional time-out supervises the action and its cancellation.
 * </p>
 *
 * @param <E> the activity name enumeration class
 */
public class AsynchronousActionActivity<E extends Enum<E>> 
	extends AbstractActivity<E> 
	implements AsynchronousActionManager, Scheduled {

    /**
     * Constructor.
     *
     * @param pId the identification of the activity
     */
    public AsynchronousActionActivity(E pId) {
        super(pId);
    }

    /* (non-Javadoc)
     * @see AsynchronousActionManager#actionDone()
     */
    @Override
    public void actionDone() {
        getLogger().debug("Activity: %s actionDone.", getId());
        // COMPLETED and ERROR are accepted so a repeated or late result can overwrite an earlier
        // one; CANCELING and CANCELED are rejected.
        if (!isStateIn(getStatus(), ActivityStatus.IDLE, ActivityStatus.ONGOING, ActivityStatus.COMPLETED, ActivityStatus.ERROR)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s as complete but current state is %s.", null, getId(), getStatus());
            return;
        }
        stopTimer();
        // The cancel flag is raised here so that the extension in the controller activity can
        // still accept cancel after a result.
        changeStatus(ActivityStatus.COMPLETED, true);
    }

    /* (non-Javadoc)
     * @see AsynchronousActionManager#actionFailed()
     */
    @Override
    public void actionFailed() {
        getLogger().debug("Activity: %s actionFailed.", getId());
        if (!isStateIn(getStatus(), ActivityStatus.IDLE, ActivityStatus.ONGOING, ActivityStatus.COMPLETED, ActivityStatus.ERROR)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s on error but current state is %s.", null, getId(), getStatus());
            return;
        }
        stopTimer();
        changeStatus(ActivityStatus.ERROR, true);
    }

    /* (non-Javadoc)
     * @see AsynchronousActionManager#actionInProgress()
     */
    @Override
    public void actionInProgress() {
        getLogger().debug("Activity: %s actionInProgress.", getId());
        if (!isStateIn(getStatus(), ActivityStatus.IDLE, ActivityStatus.ONGOING, ActivityStatus.COMPLETED, ActivityStatus.ERROR)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s in action progress but current state is %s.", null, getId(), getStatus());
            return;
        }
        // Moving back to ONGOING restarts supervision with a fresh timeout.
        changeStatus(ActivityStatus.ONGOING, mAction.isActionCancelAllowed());
        startTimer();
    }

     /* (non-Javadoc)
     * @see AsynchronousActionManager#actionCanceled()
     */
    @Override
    public void actionCanceled() {
        getLogger().debug("Activity: %s actionCanceled.", getId());
        // ERROR is accepted so a cancel can still be recorded after a failure.
        if (!isStateIn(getStatus(), ActivityStatus.CANCELING, ActivityStatus.ERROR)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s as canceled but current state is %s.", null, getId(), getStatus());
            return;
        }
        stopTimer();
        changeStatus(ActivityStatus.CANCELED, false);
    }
    
    /* (non-Javadoc)
     * @see AsynchronousActionManager#cancelFailed()
     */
    @Override
    public void cancelFailed() {
        getLogger().debug("Activity: %s cancelFailed.", getId());
        if (!isStateIn(getStatus(), ActivityStatus.CANCELING, ActivityStatus.ERROR)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s on error but current state is %s.", null, getId(), getStatus());
            return;
        }
        stopTimer();
        changeStatus(ActivityStatus.ERROR, true);
    }
    
    /* (non-Javadoc)
     * @see AsynchronousActionManager#cancelInProgress()
     */
    @Override
    public void cancelInProgress() {
        getLogger().debug("Activity: %s cancelInProgress.", getId());
        if (!isStateIn(getStatus(), ActivityStatus.CANCELING)) {
            getExceptionHandler().handle(this, "Tried to mark the activity %s in cancel progress but current state is %s.", null, getId(), getStatus());
            return;
        }
        // Requires CANCELING already, so this only restarts the cancel timeout.
        changeStatus(ActivityStatus.CANCELING, false);
        startTimer();
    }

    /* (non-Javadoc)
     * @see AbstractActivity#doEnable()
     */
    @Override
    protected void doEnable() {
        getLogger().debug("Activity %s enable requested.", getId());
        // Status is set before doAction so that an action that completes synchronously is in
        // ONGOING when it reports.
        changeStatus(ActivityStatus.ONGOING, mAction.isActionCancelAllowed());
        startTimer();
        mAction.doAction();
    }

    /* (non-Javadoc)
     * @see AbstractActivity#doDisable()
     */
    @Override
    protected void doDisable() {
        mAction.onDisable();
        stopTimer();
    }

    /* (non-Javadoc)
     * @see AbstractActivity#doCancel()
     */
    @Override
    protected void doCancel() {
        getLogger().debug("Activity %s cancel requested.", getId());
        // The timer is started before cancelAction so that a synchronous result can stop it again.
        startTimer();
        mAction.cancelAction();
    }
    
    /* (non-Javadoc)
     * @see Scheduled#onTimer(Timer)
     */
    @Override
    public void onTimer(Timer pTimer) {
        /* only handle the timer that was started last; stale timers are ignored */
        if (pTimer == mTimer) {
            /* the timer was triggered: just ensure null check subsequently */
            mTimer = null;
            
            getLogger().debug("Activity %s time-out (current state %s).", getId(), getStatus());
                
            switch (getStatus()) {
            case ONGOING:
                // The action may restart the timer or change the status; otherwise the block below
                // forces an error.
                mAction.onTimeoutDuringAction();
                /*
                 * verify that the action actually restarted a timer, or that
                 * the status has changed:
                 */
                if (mTimer == null && getStatus() == ActivityStatus.ONGOING) {
                    getExceptionHandler().handle(this, "Activity %s action did not react to time-out.", null, getId());
                    changeStatus(ActivityStatus.ERROR, true);
                }
                break;
            case CANCELING:
                mAction.onTimeoutDuringCancel();
                /*
                 * verify that the action actually restarted a timer, or that
                 * the status has changed:
                 */
                if (mTimer == null && getStatus() == ActivityStatus.CANCELING) {
                    getExceptionHandler().handle(this, "Activity %s cancel did not react to time-out.", null, getId());
                    changeStatus(ActivityStatus.ERROR, true);
                }
                break;
            default:
                /* a time-out in any other state is suspicious: log it */
                getLogger().warn("The activity %s has received a time-out during unexpected state %s.", getId(), getStatus());
                break;
            }
        }
    }
    
    /**
     * Returns true if the given state is one of the given states
     * @param pState the state
     * @param pStates The states; at least one state has to be given
     * @return true if contained, else false
     */
    protected boolean isStateIn(ActivityStatus pState, ActivityStatus... pStates) {
        // With no states given the list is empty and the result is always false.
        return Arrays.asList(pStates).contains(pState);
    }

    /**
     * Start the timer
     */
    public void startTimer() {
        // A timeout of 0 or less disables supervision completely.
        if (mTimeOut > 0) {
            /* ensure that only one timer is running */
            stopTimer();
            
            // Each start creates a new timer; onTimer ignores earlier ones by comparing with
            // mTimer.
            mTimer = mTimerFactory.create(this);
            mTimer.schedule(mTimeOut);
        }
    }

    /**
     * Stops the timer
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
    
    /**
     * @param pTimerFactory injects the TimerFactory to create timers
     * @asrequired
     */
    public void setTimerFactory(TimerFactory pTimerFactory) {
        Assert.notNull(pTimerFactory, "The timer factory may not be null.");
        mTimerFactory = pTimerFactory;
    }

    /**
     * @return timeout [ms] for asyncron action responses
     */
    public long getTimeOut() {
        return mTimeOut;
    }

    /**
     * @param pTimeOut The timeout [ms] for asyncron action responses. A timeout of 0 indicates no timeout.
     * 
     * @asrequired
     */
    public void setTimeOut(long pTimeOut) {
        mTimeOut = pTimeOut;
    }

    /**
     * @return corresponding AsynchronousAction
     */
    public AsynchronousAction getAction() {
        return mAction;
    }

    /**
     * @param pAction The asynchronous action. May not be null.
     * @asrequired
     */
    public void setAction(AsynchronousAction pAction) {
        Assert.notNull(pAction, "The action may not be null.");
        mAction = pAction;
    }


    private TimerFactory mTimerFactory;
    /** The timer that fires in case of time-out */
    private Timer mTimer;
    /** The duration in milliseconds after which a time-out is generated */
    private long mTimeOut;
    /** The action corresponding to this activity */
    private AsynchronousAction mAction;
}
