/*
 * Runs one background worker on a forwarding active event queue and a synchronous timer factory,
 * with a single handler for Square tasks, and checks the three outcomes its callback can report.
 * The handler squares the value, throws for a negative one and sleeps two seconds for zero. The
 * callback turns each outcome into one line in a blocking queue, which the test polls with a
 * five-second limit after each task. Queue, timers and worker are started in that order and
 * stopped in reverse order in the finally block.
 */
package com.syvetia.icomp.core.event;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.timer.SynchronousJavaTimerFactory;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The background worker runs tasks by their handler and reports the result, the failure or
 * the time-out on the event queue.
 */
public class DefaultBackgroundWorkerTest
{
  /** Squares a number; fails for a negative one, takes long for zero. */
  static class Square implements BackgroundTaskDescription<Integer>
  {
    /**
     * The handler picks its branch by this value: below zero it fails, at zero it sleeps,
     * otherwise it returns the square.
     */
    final int mValue;

    Square(int pValue)
    {
      mValue = pValue;
    }

    /**
     * Tells the worker what type of result the handler produces, the Integer that the callback
     * receives.
     */
    @Override
    public Class<Integer> getResultType()
    {
      return Integer.class;
    }
  }

  @Test
  public void tasksCompleteFailOrTimeOut() throws Exception
  {
    ForwardingActiveEventQueue queue = new ForwardingActiveEventQueue();
    queue.setName("workerQueue");
    // The queue's own receiver drops every event; its name, "workerQueue", is what the completion
    // assertion expects as the callback thread's name.
    queue.setEventReceiver(e -> { });
    SynchronousJavaTimerFactory timers = new SynchronousJavaTimerFactory();
    timers.setName("workerTimers");
    DefaultBackgroundWorker worker = new DefaultBackgroundWorker();
    worker.setName("worker");
    worker.setEventQueue(queue);
    worker.setTimerFactory(timers);
    worker.setHandlers(Arrays.asList(new BackgroundTaskHandler<Integer, Square>()
    {
      @Override
      public Class<Square> getTaskDescriptionType()
      {
        return Square.class;
      }

      @Override
      public Integer executeTask(Square pTask) throws Exception
      {
        if (pTask.mValue < 0)
        {
          throw new IllegalArgumentException("negative");
        }
        if (pTask.mValue == 0)
        {
          Thread.sleep(2000);
        }
        return pTask.mValue * pTask.mValue;
      }
    }));
    final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
    BackgroundTaskCallback<Integer> callback = new BackgroundTaskCallback<Integer>()
    {
      public void onTaskCompleted(BackgroundTask pTask, Integer pResult)
      {
        // The thread name is recorded so the test can check on which thread the completion is
        // reported.
        results.add("completed " + pResult + " on " + Thread.currentThread().getName());
      }
      public void onTaskCanceled(BackgroundTask pTask)
      {
        results.add("canceled");
      }
      public void onTaskTimeout(BackgroundTask pTask)
      {
        results.add("timeout");
      }
      public void onTaskFailure(BackgroundTask pTask, Exception pException)
      {
        results.add("failure " + pException.getMessage());
      }
    };
    queue.start();
    timers.start();
    worker.start();
    try
    {
      worker.startTask(new Square(3), callback);
      // 3 squared is 9, and the completion is called back on the queue's thread, named after the
      // queue.
      assertEquals("completed 9 on workerQueue", results.poll(5, TimeUnit.SECONDS));
      worker.startTask(new Square(-1), callback);
      assertEquals("failure negative", results.poll(5, TimeUnit.SECONDS));
      // The third argument is a time-out of 100, far shorter than the handler's two-second sleep
      // for zero, so the callback reports a time-out rather than a result.
      worker.startTask(new Square(0), callback, 100);
      assertEquals("timeout", results.poll(5, TimeUnit.SECONDS));
    }
    finally
    {
      worker.stop();
      timers.stop();
      queue.stop();
    }
  }
}
