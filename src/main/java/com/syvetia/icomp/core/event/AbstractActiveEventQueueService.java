package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractActiveQueueService;

/**
 * <p>
 * Very simple abstract class for event processing services.
 * Incoming events are processed in the same thread as started by
 * the service.
 * </p>
 * <p>
 * If an incoming event implements {@link ExecutableInternalEvent},
 * the event processing will be delegated to the event itself.
 * </p>
 * 
 */
public abstract class AbstractActiveEventQueueService extends AbstractActiveQueueService<Event>
  implements ActiveEventQueue {

  /**
   * Shared by every instance; its origin is fixed to this class name.
   */
  protected static final Event STOP_EVENT = new AbstractEvent("AbstractActiveEventQueueService") {

    @Override
    public String getType() {
      return "AbstractActiveEventQueueService.Stop";
    }
  };

  /**
   * Sets the queue stop event to be used by this service.
   * 
   * @see AbstractActiveQueueService#AbstractActiveQueueService(Object)
   */
  protected AbstractActiveEventQueueService() {
    super(STOP_EVENT);
  }

  @Override
  protected boolean handleMessageWhenStopped(Event pObject) {
    // Time events received while stopped are dropped instead of going through the default stopped
    // handling.
    if (pObject instanceof TimeEvent) {
      // TimeEvent are dropped when service is stopped
      return false;
    }
    return super.handleMessageWhenStopped(pObject);
  }

  @Override
  protected void process(Event pEvent) {
    try {
      // Exposed during processing so a watchdog report can show which event a frozen queue is
      // stuck on; always cleared in the finally block.
      setCurrentEvent(pEvent);
      if (pEvent instanceof ExecutableInternalEvent) {
        try {
          ((ExecutableInternalEvent)pEvent).execute();
        }
        catch (Exception e) {
          // Executable events are run in place of doProcess; their failures are wrapped by
          // processingFailed.
          throw processingFailed("ExecutableInternalEvent threw an exception.", e);
        }
      }
      else {
        doProcess(pEvent);
      }
    }
    finally {
      setCurrentEvent(null);
    }
  }

  @Override
  protected Event pollQueue() throws InterruptedException {
    Event evt = super.pollQueue();
    // With aggregation on, a burst of time events is handled as one: the polled event is kept and
    // any consecutive time events directly behind it are removed. For example, three queued time
    // events leave one processed and two dropped.
    if (mAggregateTimeEvents && (evt instanceof TimeEvent)) {
      // if time events are to be aggregated and if polled event is a TimeEvent, we need to complete the removal of duplicated
      // TimeEvent
      int nbDropped = 0;
      // there can be a duplicated TimeEvent in the queue, as soon as the first one have been processed
      while (mQueue.peek() instanceof TimeEvent) {
        mQueue.remove();
        nbDropped++;
      }
      if (nbDropped > 0) {
        String nb = nbDropped == 1 ? "a" : Integer.toString(nbDropped);
        getLogger().info("Dropping " + nb + " duplicated TimeEvent");
      }
    }
    return evt;
  }

  protected abstract void doProcess(Event pEvent);

  @Override
  public Event getCurrentEvent() {
    return mCurrentEvent;
  }

  /**
   * Sets the current event field.
   * This method is used only from the process() method
   * 
   * @param pCurrentEvent The mCurrentEvent to set.
   */
  private void setCurrentEvent(Event pCurrentEvent) {
    mCurrentEvent = pCurrentEvent;
  }

  private volatile Event mCurrentEvent;

  private boolean mAggregateTimeEvents = false;

  public boolean isAggregateTimeEvents() {
    return mAggregateTimeEvents;
  }

  public void setAggregateTimeEvents(boolean pAggregateTimeEvents) {
    mAggregateTimeEvents = pAggregateTimeEvents;
  }


}
