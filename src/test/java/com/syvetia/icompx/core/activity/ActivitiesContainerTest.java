/*
 * Tests the activity framework in four ways. The first runs a notif server in its own JVM on port
 * 17130 and config/test/activities.xml in this JVM, then drives the controller through the
 * Commands bean and the proxy: a check-set step, a stateful move completed by arrive, and a
 * publish request. Results come through PromiseActivity promises, a Swing binding on the
 * controller view and JMX attribute notifications. The other three need no container: a
 * compensating sequence, a flow cancelling on error, and a pseudo-synchronous call through
 * AsynchronousMethodInterceptor on a forwarding queue.
 */
package com.syvetia.icompx.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.checks.CheckSetManager;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.ForwardingActiveEventQueue;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.promise.Promise;
import com.syvetia.icompx.InProcessContainer;
import com.syvetia.icompx.aop.AsynchronousMethodInterceptor;
import com.syvetia.icompx.core.binding.Bindings;
import com.syvetia.icompx.core.event.DynamicEventReceiver;
import com.syvetia.icompx.core.state.AbstractState;
import com.syvetia.icompx.core.state.AbstractStatefulActivity;
import com.syvetia.icompx.core.state.DefaultStateContext;
import com.syvetia.icompx.promise.PromiseActivity;

import java.beans.PropertyChangeEvent;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.AttributeChangeNotification;
import javax.management.ObjectName;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.springframework.aop.framework.ProxyFactory;

/**
 * An application of the activity framework in its container (config/test/activities.xml): the
 * alive controller runs, on its proxy's requests, a sequence that deactivates and activates a check
 * set, then a stateful activity; a view of the proxy is told of the status on the Swing thread, its
 * JMX listeners by attribute change notifications; a publish component makes the controller publish.
 */
public class ActivitiesContainerTest
{
  /**
   * The activity names; IDLE is the one the controller and proxy start with.
   */
  public enum Step { IDLE, CHECKS, MOVE }

  public enum Checks { MOTION }

  /**
   * The states of the move's state machine: MOVING while it runs, ARRIVED to complete it.
   */
  public enum PhaseId { MOVING, ARRIVED }

  /** The requests of the application to its controller. */
  public interface Commands
  {
    void start(Step pStep);

    void arrive();
  }

  /**
   * The controller gets its activities from the container and enables the one named by each
   * request.
   */
  public static class Controller extends AbstractActivityAliveController<Step>
  {
    public Controller(List<Activity<Step>> pActivities)
    {
      super(Step.IDLE);
      setControllerActivities(pActivities);
    }

    @ComponentMethod
    public void start(String pStep)
    {
      // The proxy sends the step by name, so it is turned back into a Step here; an unknown name
      // throws IllegalArgumentException.
      enableActivity(Step.valueOf(pStep));
    }

    /**
     * Moves the Move activity's state machine to ARRIVED, which completes the move in its
     * propertyChange, and then reports the call as succeeded.
     */
    @ComponentMethod
    public void arrive()
    {
      ((Move) getActivity(Step.MOVE)).gotoState(PhaseId.ARRIVED);
      getCallback().callSucceeded();
    }
  }

  /**
   * The application's side: each Commands call becomes a named request to the controller's
   * component method of the same name, the step passed as its name.
   */
  public static class ControllerProxy extends AbstractActivityControllerAliveProxy<Step> implements Commands
  {
    public ControllerProxy()
    {
      super(Step.IDLE);
    }

    @Override
    public void start(Step pStep)
    {
      proxyRequest("start", pStep.name());
    }

    @Override
    public void arrive()
    {
      proxyRequest("arrive");
    }

    @Override
    public void resetSafetyProperties()
    {
    }
  }

  /** A move: ongoing while MOVING, completed once ARRIVED. */
  public static class Move extends AbstractStatefulActivity<Step, Phase, PhaseId>
  {
    public Move()
    {
      super(Step.MOVE);
    }

    /**
     * The status becomes ONGOING before the state machine enters MOVING.
     */
    @Override
    protected void doEnable()
    {
      changeStatus(ActivityStatus.ONGOING, true);
      gotoState(PhaseId.MOVING);
    }

    @Override
    protected void doDisable()
    {
    }

    /**
     * A cancel ends the move at once, with nothing to undo.
     */
    @Override
    protected void doCancel()
    {
      changeStatus(ActivityStatus.CANCELED, false);
    }

    /**
     * The base class handles the event first; the move then completes only while ONGOING, so
     * ARRIVED after a cancel leaves it CANCELED.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pEvt)
    {
      super.propertyChange(pEvt);
      if (pEvt.getNewValue() == PhaseId.ARRIVED && getStatus() == ActivityStatus.ONGOING)
      {
        changeStatus(ActivityStatus.COMPLETED, false);
      }
    }
  }

  /**
   * A state that carries only its id.
   */
  public static class Phase extends AbstractState<PhaseId>
  {
    private final PhaseId mId;

    public Phase(PhaseId pId)
    {
      mId = pId;
    }

    @Override
    public PhaseId getId()
    {
      return mId;
    }
  }

  @Test
  @SuppressWarnings("unchecked")
  public void controllerRunsItsActivitiesOnItsProxysRequests() throws Exception
  {
    // The notif server starts first on the same port the in-process container is given; start
    // waits for that port to take connections, because the XML name ends in notif-server.xml.
    try (LaunchedContainer notif = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=17130");
        InProcessContainer c = new InProcessContainer("config/test/activities.xml", "-Dnotif.port=17130"))
    {
      ControllerProxy proxy = c.getBean(ControllerProxy.class);
      Commands commands = (Commands) c.getBean("controllerCommands");
      final BlockingQueue<String> seen = new LinkedBlockingQueue<String>();
      // Each status change of the controller view is recorded with whether it arrived on the Swing
      // event dispatch thread.
      Bindings.<ActivityStatus>bind((ActivityController<Step>) c.getBean("controllerView"), "currentActivityStatus",
          pStatus -> seen.add(SwingUtilities.isEventDispatchThread() + " " + pStatus), false);
      final BlockingQueue<String> notified = new LinkedBlockingQueue<String>();
      // The filter keeps only changes of the currentActivityStatus attribute of the controller's
      // MBean.
      ManagementFactory.getPlatformMBeanServer().addNotificationListener(new ObjectName("com.syvetia.test:Name=Controller"),
          (pNotification, pHandback) -> notified.add(((AttributeChangeNotification) pNotification).getAttributeName() + " "
              + ((AttributeChangeNotification) pNotification).getNewValue()),
          pNotification -> ((AttributeChangeNotification) pNotification).getAttributeName().equals("currentActivityStatus"), null);
      // Polls up to 50 times 100 ms, five seconds in all, for the proxy to see the controller
      // alive.
      for (int i = 0; i < 50 && !proxy.isAlive(); i++)
      {
        Thread.sleep(100);
      }
      assertTrue("the proxy sees the controller alive", proxy.isAlive());

      // The check set is deactivated then activated; its check, the controller alive, holds.
      assertEquals(ActivityStatus.COMPLETED, finished(PromiseActivity.waitForFinished(proxy, () -> commands.start(Step.CHECKS))));
      CheckSetManager<Checks> checks = c.getBean(CheckSetManager.class);
      // After the step, the MOTION check set is active and its check has not failed.
      assertTrue(checks.isCheckSetActive(Checks.MOTION) && checks.areChecksNotFailed(Checks.MOTION));

      // The move is ongoing until its state machine has arrived.
      Promise<?> moving = PromiseActivity.waitForStatus(proxy, ActivityStatus.ONGOING);
      // The promise was made before the command, so the ONGOING status cannot be missed.
      commands.start(Step.MOVE);
      assertEquals(ActivityStatus.ONGOING, finished(moving));
      assertEquals(Step.MOVE, proxy.getCurrentActivityName());
      assertEquals(ActivityStatus.COMPLETED, finished(PromiseActivity.waitForFinished(proxy, commands::arrive)));
      // last drains the queue, so this is the final status, delivered on the Swing thread
      // ("true").
      assertEquals("true COMPLETED", last(seen));
      assertEquals("currentActivityStatus COMPLETED", last(notified));

      // Asked by the publish component, the controller publishes its properties.
      BlockingQueue<Event> published = new LinkedBlockingQueue<Event>();
      ((DynamicEventReceiver) c.getBean("eventRouter")).addNotifEventReceiver("controller", published::add);
      EventFactory events = c.getBean(EventFactory.class);
      // A request event named askPublish, sent on the bus, makes the controller publish; the
      // answer is awaited on the controller's notif events.
      c.getBean(EventBus.class).publish(events.createRequestEvent("test", "publisher", "askPublish", "all", true));
      Event e;
      // Other events are skipped until a PropertiesValueEvent arrives, or five seconds pass with
      // none, which leaves e null.
      do
      {
        e = published.poll(5, TimeUnit.SECONDS);
      }
      while (e != null && !(e instanceof PropertiesValueEvent));
      assertTrue(String.valueOf(e), e != null && e.toString().contains("ActivityController.CurrentActivityName"));
    }
  }

  /**
   * A compensating sequence whose second step fails must undo its first step and end in error.
   */
  @Test
  public void sequenceCompensatesTheDoneStepsWhenOneFails()
  {
    final AsynchronousActionActivity<Step> failing = new AsynchronousActionActivity<Step>(Step.MOVE);
    failing.setAction(new AsynchronousAction()
    {
      public void doAction()
      {
        // The action fails inside doAction, so when enable returns, every status is already final.
        failing.actionFailed();
      }

      public boolean isActionCancelAllowed()
      {
        return true;
      }

      // The cancel is acknowledged at once, so compensation needs no time-out.
      public void cancelAction()
      {
        failing.actionCanceled();
      }

      public void onDisable()
      {
      }

      public void onTimeoutDuringAction()
      {
      }

      public void onTimeoutDuringCancel()
      {
      }
    });
    // The first step, which should finish when enabled, is the one compensation must cancel.
    EmptyActivity<Step> done = new EmptyActivity<Step>(Step.IDLE);
    SequenceActivityWithCompensation<Step> sequence = new SequenceActivityWithCompensation<Step>(Step.CHECKS);
    sequence.setCancelOnError(true);
    sequence.setActivities(Arrays.asList(done, failing));
    sequence.enable();
    assertEquals(ActivityStatus.CANCELED, done.getStatus());
    assertEquals(ActivityStatus.CANCELED, failing.getStatus());
    assertEquals(ActivityStatus.ERROR, sequence.getStatus());
  }

  @Test
  public void flowCancellingOnErrorEndsOnceTheCancelIsDone()
  {
    Move move = new Move();
    // The move needs its state context with both phases before enable moves it to MOVING.
    DefaultStateContext<Phase, PhaseId> motion = new DefaultStateContext<Phase, PhaseId>();
    motion.setStates(Arrays.asList(new Phase(PhaseId.MOVING), new Phase(PhaseId.ARRIVED)));
    move.setContext(motion);
    final AsynchronousActionActivity<Step> failing = new AsynchronousActionActivity<Step>(Step.CHECKS);
    failing.setAction(new AsynchronousAction()
    {
      // The action does nothing, so the step stays running until the test calls actionFailed.
      public void doAction()
      {
      }

      public boolean isActionCancelAllowed()
      {
        return true;
      }

      public void cancelAction()
      {
        failing.actionCanceled();
      }

      public void onDisable()
      {
      }

      public void onTimeoutDuringAction()
      {
      }

      public void onTimeoutDuringCancel()
      {
      }
    });
    FlowActivity<Step> flow = new FlowActivity<Step>(Step.IDLE);
    flow.setCancelOnError(true);
    flow.setActivities(Arrays.asList(move, failing));
    flow.enable();
    move.gotoState(PhaseId.ARRIVED);
    // The move has arrived; the failure cancels the other step, and the flow ends in error.
    failing.actionFailed();
    assertEquals(ActivityStatus.CANCELED, failing.getStatus());
    assertEquals(ActivityStatus.ERROR, flow.getStatus());
  }

  /**
   * The proxied get(0) on an empty list runs through the interceptor on the queue, and the
   * method's IndexOutOfBoundsException must reach the caller; the ten-second limit fails the test
   * if the call never returns.
   */
  @Test(expected = IndexOutOfBoundsException.class, timeout = 10000)
  @SuppressWarnings("unchecked")
  public void pseudoSynchronousCallGetsTheFailureOfItsMethod() throws Exception
  {
    ForwardingActiveEventQueue queue = new ForwardingActiveEventQueue();
    queue.setName("queue");
    queue.setEventReceiver(pEvent -> { });
    queue.start();
    try
    {
      AsynchronousMethodInterceptor interceptor = new AsynchronousMethodInterceptor();
      interceptor.setActiveEventQueue(queue);
      // The target is an empty ArrayList, so the proxy implements List and any get fails.
      ProxyFactory factory = new ProxyFactory(new ArrayList<String>());
      factory.addAdvice(interceptor);
      ((List<String>) factory.getProxy()).get(0);
    }
    finally
    {
      queue.stop();
    }
  }

  /**
   * Waits up to ten seconds for the promise's value and fails the test if none comes.
   */
  private static Object finished(Promise<?> pPromise) throws InterruptedException
  {
    BlockingQueue<Object> value = new LinkedBlockingQueue<Object>();
    pPromise.thenAccept(value::add);
    Object v = value.poll(10, TimeUnit.SECONDS);
    assertTrue("the promise is kept", v != null);
    return v;
  }

  /**
   * Waits up to five seconds for a first entry, then keeps taking entries until 500 ms pass with
   * none and returns the latest; it returns null if the first wait gets nothing.
   */
  private static String last(BlockingQueue<String> pQueue) throws InterruptedException
  {
    String s = pQueue.poll(5, TimeUnit.SECONDS);
    for (String next = pQueue.poll(500, TimeUnit.MILLISECONDS); next != null; next = pQueue.poll(500, TimeUnit.MILLISECONDS))
    {
      s = next;
    }
    return s;
  }
}
