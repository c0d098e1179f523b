package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.event.AbstractPointToPointEvent;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.ExecutableInternalEvent;
import com.syvetia.icomp.core.service.AbstractActiveService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * Service that processes a watchdog to an Active Event Queue.
 * <p>
 * The services you want to put under surveillance must at least implement {@link ActiveEventQueue}.
 * </p>
 * <p>
 * The watchdog will send a WatchdogEvent (target="Internal") to each watched service after a <b>watchdogDelay</b>.
 * The watchdog will wait for a <b>watchdogPeriod</b> before checking if the watched services have processed their
 * WatchdogEvent, and sending them a new one.
 * </p>
 * <p>
 * The watchdog period default value is 1000 ms. The watchdog delay default value is 0 ms.
 * </p>
 * <p>
 * When a watched service has not processed its WatchdogEvent in time, the error is reported with a stack dump of all
 * threads and the watchdog service stops.
 * </p>
 * 
 * @see ActiveEventQueue
 * @see WatchdogEvent
 */
public class WatchdogService extends AbstractActiveService {

  /**
   * Default time between the beginning of the service start and the first watchdog event sent to each target, in ms.
   */
  public static final int DEFAULT_WATCHDOG_DELAY = 0;
  /**
   * Default time between each set of watchdog events, in ms.
   */
  public static final int DEFAULT_WATCHDOG_PERIOD = 1000;

  /**
   * Replaces any earlier registration, so calling this again drops all previously watched queues.
   * Services that do not implement ActiveEventQueue are silently skipped.
   */
  public void setServices(Collection<Service> pServices) {
    Assert.notNull(pServices, "The services may not be null.");
    mEventQueues = new ArrayList<ActiveEventQueue>();
    mWatchdogMap = new HashMap<ActiveEventQueue, Boolean>();
    for (Service s : pServices) {
      Assert.notNull(s, "No service may be null.");
      if (s instanceof ActiveEventQueue) {
        addService((ActiveEventQueue)s);
      }
    }
  }

  /**
   * Registers a new service to be watched.
   * 
   * @param pQueue The service to watch.
   * @return <code>true</code> if the service has been added to the watched queues, <code>false</code> if the service was already in
   *         the watched queues.
   * @throws IllegalStateException
   * @see ActiveEventQueue
   */
  boolean addService(ActiveEventQueue pQueue) throws IllegalStateException {
    // A new queue starts as TRUE so the first round sends it an event instead of reporting it as
    // frozen. A duplicate re-puts TRUE and is not added to the list twice.
    if (mWatchdogMap.put(pQueue, Boolean.TRUE) == null) {
      mEventQueues.add(pQueue);
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Sets the time between the beginning of the service start and the first watchdog event sent to each target, in ms.
   * 
   * @param pDelay
   */
  public void setWatchdogDelay(int pDelay) {
    Assert.isTrue(pDelay >= 0, "The delay may not be negative.");
    mWatchdogDelay = pDelay;
  }

  /**
   * Sets the time between each set of watchdog events, in ms.
   * 
   * @param pPeriod
   */
  public void setWatchdogPeriod(int pPeriod) {
    // Zero is rejected too, since a zero period would turn the loop into a busy check with no time
    // left for the queue to answer.
    Assert.isTrue(pPeriod > 0, "The period may not be negative.");
    mWatchdogPeriod = pPeriod;
  }

  /**
   * Sets the time guard used for the watchdog delay and period to tick. Defaults to {@link TimeGuards#DEFAULT}.
   * 
   * @param pTimeGuard The time guard.
   */
  public void setTimeGuard(TimeGuard pTimeGuard) {
    Assert.notNull(pTimeGuard, "The time guard may not be null.");
    mTimeGuard = pTimeGuard;
  }

  @Override
  public Category getCategory() {
    return Category.IO;
  }

  @Override
  protected void beforeStart() throws Exception {
    // setServices must have been called before start, otherwise the map iterated in run is null.
    Assert.notNull(mEventQueues, "The event queues are not given.");
    mRunWatchdog = true;
    super.beforeStart();
  }

  @Override
  protected void doStop() throws Exception {
    // Only a flag, so the loop notices the stop after its current sleep of up to one period and
    // exits without reporting an error.
    mRunWatchdog = false;
    super.doStop();
  }

  @Override
  public void run() {
    getLogger().info("Starting watchdog service %s in %d ms.", getName(), mWatchdogDelay);
    boolean watchdogValid = true;
    try {
      // The delay is applied once, then each round waits a full period, so the first event goes
      // out after delay plus period; with the defaults that is 0 + 1000 ms.
      mTimeGuard.sleep(mWatchdogDelay);
      do {
        mTimeGuard.sleep(mWatchdogPeriod);
        if (!mRunWatchdog) {
          // We have been asked to quit (watchdog processing interrupted)
          // Quit without any error
          break;
        }
        // Holds the same lock as watchdogProcessed so a queue's acknowledgement cannot interleave
        // with the check and reset of its flag.
        synchronized (this) {
          for (Map.Entry<ActiveEventQueue, Boolean> e : mWatchdogMap.entrySet()) {
            // FALSE means the event sent in the previous round was not yet executed, so the queue
            // got a whole period to answer.
            if (!Boolean.TRUE.equals(e.getValue())) {
              // The service has not processed the previous watchdog. It probably froze.
              // We will log the error and kill everything.
              String nl = System.getProperty("line.separator");
              StringBuilder sb = new StringBuilder();
              sb.append("ActiveEventQueue ").append(e.getKey().getName()).append(" did not process ")
                .append("watchdog of WatchdogService ").append(getName()).append(". Stopping.").append(nl);
              sb.append("Current queue event is ").append(e.getKey().getCurrentEvent()).append(nl);
              sb.append("Stack dump : ").append(nl);
              // Dumps every thread, not only the stuck queue's thread, because the cause of the
              // freeze may be a lock held elsewhere.
              Map<Thread, StackTraceElement[]> threads = Thread.getAllStackTraces();
              for (Map.Entry<Thread, StackTraceElement[]> thread_entry : threads.entrySet()) {
                Thread key = thread_entry.getKey();
                sb.append("Thread ").append(key.getName()).append(nl);
                StackTraceElement[] trace = threads.get(key);
                for (int j = 0; j < trace.length; j++)
                  sb.append("\tat ").append(trace[j]).append(nl);
              }
              getExceptionHandler().handle(this, sb.toString(), null);
              watchdogValid = false;
              // Stops at the first frozen queue; the remaining queues get no new event this round.
              break;
            }
            // Cleared before sending so an acknowledgement that arrives immediately still sets it
            // back to TRUE afterwards.
            e.setValue(Boolean.FALSE);
            try {
              e.getKey().receive(new WatchdogEvent(e.getKey()));
            }
            catch (Exception ex) {
              getExceptionHandler().handle(this, "WatchdogService %s can't send a watchdog event.", ex, getName());
              watchdogValid = false;
              break;
            }
          }
        }
      }
      while (watchdogValid);
    }
    catch (InterruptedException e) {
      // This is normal, log it for debugging
      getLogger().info("Interrupted watchdog service %s.", getName());
    }
    catch (Exception e) {
      getExceptionHandler().handle(this, "Service %s watchdog processing threw an exception.", e, getName());
    }
    // An interruption or an unexpected exception leaves watchdogValid true, so only a detected
    // freeze or a failed send triggers internalStop here.
    if (!watchdogValid) {
      // Our watchdog service encountered an error, it's time to stop.
      internalStop();
      getLogger().info("Stopped watchdog service %s.", getName());
    }
  }

  /**
   * Callback method used by the ActiveEventQueue when the WatchdogEvent has been processed.
   * <p>
   * Services connected to the watchdog should not call this method themselves.
   * </p>
   * 
   * @param pQueue The service that has processed the watchdog.
   */
  synchronized void watchdogProcessed(ActiveEventQueue pQueue) {
    Assert.notNull(pQueue, "The queue may not be null.");
    // Acknowledgements from queues not registered through addService fail here.
    Assert.isTrue(mWatchdogMap.containsKey(pQueue), "The queue is not watched by this watchdog.");
    mWatchdogMap.put(pQueue, Boolean.TRUE);
  }

  private volatile boolean mRunWatchdog = true;

  private List<ActiveEventQueue> mEventQueues;
  private int mWatchdogDelay = DEFAULT_WATCHDOG_DELAY;
  private int mWatchdogPeriod = DEFAULT_WATCHDOG_PERIOD;
  private Map<ActiveEventQueue, Boolean> mWatchdogMap;
  private TimeGuard mTimeGuard = TimeGuards.DEFAULT;

  /**
   * Inner class, so execute runs on the target queue's own thread and reaches back into this
   * service to mark the queue as alive.
   */
  private class WatchdogEvent extends AbstractPointToPointEvent implements ExecutableInternalEvent {
    /**
     * @param pTarget destination of the watchdog event.
     */
    WatchdogEvent(ActiveEventQueue pTarget) {
      // The target "Internal" is not a routed service name; the event is handed straight to the
      // queue's receive.
      super("Watchdog-" + getName(), "Internal");
      mTarget = pTarget;
    }

    @Override
    public String getType() {
      return "WatchdogEvent";
    }

    @Override
    public void execute() {
      watchdogProcessed(mTarget);
    }

    @Override
    protected void toString(StringBuilder pString) {
      super.toString(pString);
      pString.append(",watchdog-target=").append(mTarget);
    }

    private final ActiveEventQueue mTarget;
  }
}
