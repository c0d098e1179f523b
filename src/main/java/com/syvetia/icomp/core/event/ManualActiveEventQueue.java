package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Implementation of a {@link ActiveEventQueue} allowing the manual operation, therefore does not use a thread for
 * dispatching events to underlying {@link EventReceiver}. Operates by adding all events received on its
 * {@link EventReceiver} interface to be forwarded to its delegate {@link EventReceiver} while it is explicitly called.
 */
public class ManualActiveEventQueue extends AbstractService implements ActiveEventQueue {

    /**
     * Method implementing the {@link EventReceiver#receive(Event)} to serialize all incoming events and queue them up
     * to be forwarded to the underlying delegates {@link EventReceiver}.
     */
    @Override
    public void receive(Event pEvent) {
        // Null is rejected here, so getOne can use null to mean an empty queue.
        Assert.notNull(pEvent, "The event may not be null.");

        // Adding and removing both lock mQueue, so receive may be called from other threads while
        // a thread processes.
        synchronized (mQueue) {
            mQueue.add(pEvent);
        }
    }


    public EventReceiver getEventReceiver() {
        return mEventReceiver;
    }

    /**
     * Setup the delegates {@link EventReceiver} all events are forwarded to.
     *
     * @param pEventReceiver
     *            The delegate {@link EventReceiver} to forward events to.
     */
    public void setEventReceiver(EventReceiver pEventReceiver) {
        Assert.notNull(pEventReceiver, "The event-receiver may not be null.");
        mEventReceiver = pEventReceiver;
    }


    @Override
    public Service.Category getCategory() {
        return Service.Category.QUEUE;
    }


    /**
     * Checks that the delegate {@link EventReceiver} is defined; no thread is started.
     */
    @Override
    protected void doStart() throws Exception {
        // Starting only validates the receiver. Events are delivered only when the process methods
        // are called.
        Assert.notNull(mEventReceiver, "The event receiver must be defined.");
    }

    /**
     * Does nothing; queued events are kept.
     */
    @Override
    protected void doStop() throws Exception {
        // nothing to be done here.
    }


    @Override
    public String getThreadId() {
        return null;
    }

    /**
     * Method is not supported because the {@link ManualActiveEventQueue} does not deal with a thread while processing,
     * which is the only point in time an event is currently active.
     * @return <code>null</code>
     */
    @Override
    public Event getCurrentEvent() {
        return null;
    }

    public boolean isEmpty() {
        synchronized (mQueue) {
            return mQueue.isEmpty();
        }
    }

    /**
     * Singular private method returning the first event in the queue and <code>null</code> if there is no event in the
     * queue. The removing from the queue is done synchronized, but the event itself is not.
     *
     * @return The first event in the queue or <code>null</code> if the queue is empty.
     */
    private Event getOne() {
        // Only the removal happens under the lock. Processing runs outside it, so receivers may
        // enqueue new events without deadlocking.
        synchronized (mQueue) {
            if (mQueue.isEmpty()) {
                return null;
            } else {
                return mQueue.remove();
            }
        }
    }

    public boolean processEvent() {
        // This returns true only if an event was actually taken and processed.
        return processEvents(1) != 0;
    }

    /**
     * This stops early when the queue is empty and returns the number taken. A count of 0 or less
     * processes nothing.
     */
    public int processEvents(int pCount) {
        int processed = 0;
        for (; processed < pCount; ++processed) {
            Event e = getOne();
            if (e != null) {
                // An exception from the receiver stops the loop and propagates. Events already
                // processed stay removed.
                doProcess(e);
            } else {
                break;
            }
        }
        return processed;
    }

    public int processUntilEmpty() {
        // Events queued during processing are also handled, so this can run for a long time if
        // receivers keep adding events.
        return processEvents(Integer.MAX_VALUE);
    }

    public boolean skipEvent() {
        return skipEvents(1) != 0;
    }

    /**
     * Skipped events are discarded without being delivered or executed.
     */
    public int skipEvents(int pCount) {
        int skipped = 0;
        for (; skipped < pCount; ++skipped) {
            Event e = getOne();
            if (e == null) {
                break;
            }
        }

        return skipped;
    }

    public int skipUntilEmpty() {
        return skipEvents(Integer.MAX_VALUE);
    }

    private void doProcess(Event pEvent) {
        // Executable events run here rather than going to the receiver. Their failures go to the
        // exception handler so the loop can continue.
        if (pEvent instanceof ExecutableInternalEvent) {
            try {
                ((ExecutableInternalEvent) pEvent).execute();
            } catch (Exception ex) {
                getExceptionHandler().handle(this, "Exception while processing internal event in queue %s.", ex,
                        getName());
            }
        } else {
            mEventReceiver.receive(pEvent);
        }
    }


    /**
     * The double-linked list to put events to when received by the service-interface.
     */
    private final Queue<Event> mQueue = new LinkedList<>();

    /**
     * The receiving {@link EventReceiver} of the serialized {@link Event}s.
     */
    private EventReceiver mEventReceiver;
}
