package com.syvetia.icomp.core.timer;

import com.syvetia.icomp.core.event.AbstractPointToPointEvent;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.ExecutableInternalEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Abstract base class for asynchronous timer factories.
 */
public abstract class AbstractAsynchronousTimerFactory extends AbstractSynchronousTimerFactory implements InitializingBean {

    /**
     * Get the active event queue that the timer is using.
     *
     * @return the active event queue. May be null.
     */
    public ActiveEventQueue getActiveEventQueue() {
        return mActiveEventQueue;
    }

    /**
     * Set the active event queue that the timer is using.
     *
     * @param pActiveEventQueue the active event queue
     */
    public void setActiveEventQueue(ActiveEventQueue pActiveEventQueue) {
        mActiveEventQueue = pActiveEventQueue;
    }

    /*
     * Creates an asynchronous timer.
     */
    protected TimerImpl createTimer() {
        return new AsynchronousTimer();
    }

    /*
     * Returns null; sub classes override this to supply an internal timer.
     */
    protected InternalTimer createInternalTimer() {
        return null;
    }

    /*
     * Implementation of a timer that waits for expire events to be dispatched.
     */
    protected class AsynchronousTimer extends TimerImpl {

        protected AsynchronousTimer() {
            super();
        }

        /*
         * Implements the post cancel phase of timer cancellation. Cancels all
         * pending timer events.
         */
        protected final void postCancel() {
            // The lock is the timer itself, the same monitor cancel() holds when it calls this, so
            // pending events cannot be added while they are being flagged.
            synchronized(this) {
                for (TimerEvent event : mPendingEvents) {
                    getLogger().debug("Canceling TimerEvent.");
                    event.cancel();
                }
            }
        }

        /*
         * Runs the internal timer task. A new timer event is posted to the
         * active event queue.
         */
        public void run() {
            getLogger().debug("Posting new TimerEvent.");
            TimerEvent event = new TimerEvent();
            // The event is recorded as pending before it is queued, so a cancel that runs after
            // this point can still flag it even if the queue has not delivered it yet.
            synchronized(this) {
                addPendingEvent(event);
            }
            // Expiry work happens later on the queue's thread; this thread only posts the event
            // and returns.
            getActiveEventQueue().receive(event);
        }

        /*
         * Adds an event to the list of pending events.
         * @param pEvent The event to add.
         */
        synchronized void addPendingEvent(TimerEvent pEvent) {
            mPendingEvents.add(pEvent);
        }

        /*
         * Removes an event from the list of pending events.
         * @param pEvent The event to remove.
         */
        synchronized void removePendingEvent(TimerEvent pEvent) {
            mPendingEvents.remove(pEvent);
        }

        /*
         * Event sent to timer when it expires.
         */
        private class TimerEvent extends AbstractPointToPointEvent implements ExecutableInternalEvent {

            /**
             * Constructs a new timer event.
             */
            protected TimerEvent() {
                super("AsynchronousJavaTimerFactory", "Internal");
            }

            /*
             * Returns the type of event.
             */
            public final String getType() {
                return "AsynchronousJavaTimerFactory.TimerEvent";
            }

            /*
             * Processes the timer expiration callback method. Calls the timer
             * callback method as long as the timer is not canceled. The state
             * of the timer is accordingly updated.
             */
            public final void execute() throws Exception {
                // Removing itself first keeps the pending list bounded for periodic timers, which
                // post one event per period.
                synchronized(AsynchronousTimer.this) {
                    removePendingEvent(this);
                }
                // A cancelled event is dropped here even though it was already queued, which is
                // how cancellation reaches events the internal timer had fired.
                if (!mCancelled) {
                    try {
                        mProcessing = true;
                        getScheduledObject().onTimer(AsynchronousTimer.this);
                    } finally {
                        // Cleared in finally so a throwing callback cannot leave the timer looking
                        // busy and blocking the return to IDLE.
                        mProcessing = false;
                        checkExpiracy();
                    }
                } else {
                    // Timer was canceled. Do nothing.
                    getLogger().debug("TimerEvent is canceled.");
                }
            }

            /*
             * Cancels the event by setting a flag.
             */
            void cancel() {
                mCancelled = true;
            }

            /*
             * Provides string representation of the timer event.
             * @param pString The target string builder buffer.
             */
            protected void toString(StringBuilder pString) {
                super.toString(pString);
                pString.append(",timer=").append(AsynchronousTimer.this.getName());
                pString.append(",scheduled=").append(AsynchronousTimer.this.getScheduledObject());
            }

            /** Cancellation flag */
            private boolean mCancelled = false;
        }

        /** List of pending timer events */
        private final List<TimerEvent> mPendingEvents = new ArrayList<TimerEvent>();
    }

    /*
     * Called by Spring after the bean has been configured.
     */
    public void afterPropertiesSet() throws Exception {
        // Registers this factory under its queue for lookup; a second factory on the same queue
        // replaces the first in this static map.
        ASYNCHRONOUS_TIMER_FACTORY_MAP.put(mActiveEventQueue, this);
    }

    /**
     * Returns a timer factory that is associated with the specified event
     * queue. This is used to find the correct timer factory for an active
     * object.
     *
     * @param pQueue The receiving event queue
     * @return the asynchronous timer factory. May be null.
     */
    public static AbstractAsynchronousTimerFactory getTimerFactoryForQueue(EventReceiver pQueue) {
        // Returns null for a queue that no configured factory was registered with.
        return ASYNCHRONOUS_TIMER_FACTORY_MAP.get(pQueue);
    }

    /** Maps from an event queue to a timer factory */
    private static final Map<EventReceiver, AbstractAsynchronousTimerFactory> ASYNCHRONOUS_TIMER_FACTORY_MAP =
        new HashMap<EventReceiver, AbstractAsynchronousTimerFactory>();

    /** The active event queue that the timer is using */
    private ActiveEventQueue mActiveEventQueue;
}
