/*
 * Launches a notif server and a container from config/test/checks.xml on one port, then builds on
 * the test side a CheckManagerProxy and a ContainerProxy that talk to them through
 * NotifChannelSender and NotifChannelReceiver objects on four channels. The proxy's commands go
 * out through the checkManagerCmd sender; notifications come back through receivers that feed the
 * proxy and the container proxy, whose STARTED state starts the proxy. The other tests need no
 * container: they run QueueCallback and SyncAdapter waits with a stub Awaiting and round-trip
 * parameters through the GZIP and object-stream converters.
 */
package com.syvetia.icomp.core.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.comm.notif.NotifChannelReceiver;
import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.CallbackAdapter;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ObjectStreamConverter;
import com.syvetia.icomp.core.component.ParameterCompatibleConverter;
import com.syvetia.icomp.core.component.QueueCallback;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icomp.core.component.SyncAdapter;
import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.container.ContainerProxy;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.ManualActiveEventQueue;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.event.xml.XmlEventConverter;
import com.syvetia.icomp.core.io.SocketChannelStream;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;
import com.syvetia.icomp.core.timer.SynchronousJavaTimerFactory;
import com.syvetia.icomp.core.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

/**
 * A check manager component in one container and its proxy on the other side of the
 * notif bus: the proxy starts with the container it sees through a container proxy, gets the
 * checks from the component's property events, and its request is answered. Also the callbacks
 * that proxies wait on and the converters of their serialized parameters.
 */
public class RemoteCheckManagerTest
{
  /**
   * The notif server listens here, and both launched containers and every sender and receiver
   * below connect to it on 127.0.0.1.
   */
  private static final int PORT = 17060;

  @Test
  public void proxySeesTheChecksAndItsRequestIsAnswered() throws Exception
  {
    // One dictionary of container and check manager properties serves the proxy and every XML
    // event converter, so events are written and read with the same definitions.
    XmlPropertyDefinitionDictionary dico = new XmlPropertyDefinitionDictionary();
    dico.setXmlResources(Arrays.asList(
        new ClassPathResource("com/syvetia/icomp/core/container/container-dictionary.xml"),
        new ClassPathResource("com/syvetia/icomp/core/checks/check-manager-dictionary.xml")));
    dico.load();
    // Events made here take sequence numbers from a generator named observer, the container name
    // the test side uses on the bus.
    EventFactory events = new DefaultEventFactory(new SequenceNumberGenerator("observer"));
    SynchronousJavaTimerFactory timers = new SynchronousJavaTimerFactory();
    timers.setName("observerTimers");

    // One sender carries commands to the check manager component, the other management commands to
    // the checks container.
    NotifChannelSender sender = sender("checkManagerCmd", dico);
    NotifChannelSender management = sender("checks-managementCmd", dico);
    ContainerProxy container = new ContainerProxy();
    container.setContainerName("checks");
    CheckManagerProxy proxy = new CheckManagerProxy();
    proxy.setName("checkManagerProxy");
    proxy.setComponentName("checkManager");
    // The proxy's events reach the bus by being handed to the command sender.
    proxy.setEventBus(sender::receive);
    proxy.setEventFactory(events);
    proxy.setTimerFactory(timers);
    proxy.setResponseTimeOut(5000);
    proxy.setPropertyDefinitionDictionary(dico);
    proxy.setContainer(container);
    // Component notifications reach the proxy and container management notifications reach the
    // container proxy, both through receivers filtered on observer.
    NotifChannelReceiver notifs = receiver("checkManagerNotif", dico, proxy::receive);
    NotifChannelReceiver state = receiver("checks-managementNotif", dico, container::receive);

    // The server starts before the checks container, and try-with-resources closes them in reverse
    // order, after the inner finally has stopped the test-side parts.
    try (LaunchedContainer server = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + PORT);
         LaunchedContainer checks = LaunchedContainer.start("config/test/checks.xml", "-Dnotif.port=" + PORT))
    {
      // Timers start first and receivers last; the finally block stops them in the opposite order.
      timers.start();
      sender.start();
      management.start();
      notifs.start();
      state.start();
      try
      {
        // the container's state STARTED starts the proxy, which asks the component to publish
        management.receive(events.createPublishPropertiesEvent("observer", "checks"));
        waitFor(() -> proxy.getNumberOfChecks() == 2 && proxy.getCheck("queueStarted") != null);
        Check check = proxy.getCheck("syncStarted");
        assertEquals("ServiceOperational", check.getGroup());
        // No check is active before activateChecks.
        assertTrue(proxy.getActiveChecks().isEmpty());

        final CountDownLatch answered = new CountDownLatch(1);
        // The adapter is registered through Callbacks.set before the request is made, and its
        // latch counts down when the call succeeds.
        Callbacks.set(new CallbackAdapter()
        {
          @Override
          public void callSucceeded(Object... pResult)
          {
            answered.countDown();
          }
        });
        proxy.activateChecks(check);
        // Waits at most 5 s for that success; the check's new state arrives separately and is
        // polled for next.
        assertTrue("No response.", answered.await(5, TimeUnit.SECONDS));
        waitFor(() -> check.isActive() && check.getResult() == CheckResult.OK);
        assertEquals(1, proxy.getActiveChecks().size());
      }
      finally
      {
        state.stop();
        notifs.stop();
        management.stop();
        sender.stop();
        timers.stop();
      }
    }
  }

  /**
   * A queue callback tells its awaiting of a long call and times out when no answer comes, and an
   * answer from another thread ends its wait at once; an interrupted sync wait fails as a request.
   */
  @Test(timeout = 60000)
  public void callbacksEndWithTheirAnswerTheirTimeOutOrAnInterrupt() throws Exception
  {
    final List<Long> longCalls = new ArrayList<Long>();
    // First timeout 100 ms; every long-call timeout reported goes into longCalls.
    QueueCallback<String> silent = new QueueCallback<String>(awaiting(100, longCalls));
    silent.setLogger(Logger.getLogger(getClass()));
    try
    {
      silent.waitCallback(300);
      throw new AssertionError("No time-out.");
    }
    catch (RequestTimeoutException e)
    {
      // The time-out came after exactly one long-call notice, carrying the full 300 ms passed to
      // waitCallback.
      assertEquals("[300]", longCalls.toString());
    }

    final QueueCallback<String> answered = new QueueCallback<String>(awaiting(20000, longCalls));
    answered.setLogger(Logger.getLogger(getClass()));
    // Another thread answers after about 200 ms.
    new Thread(() -> { sleep(200); answered.callSucceeded("done"); }).start();
    long start = System.currentTimeMillis();
    assertEquals("done", answered.waitCallback(20000));
    // The wait ended long before its 20 s limit, so the answer woke it.
    assertTrue(System.currentTimeMillis() - start < 10000);

    SyncAdapter<String> sync = new SyncAdapter<String>();
    sync.setLogger(Logger.getLogger(getClass()));
    // The interrupt flag is set before the wait starts, so the wait is interrupted at once.
    Thread.currentThread().interrupt();
    try
    {
      sync.waitCallback(1000);
      throw new AssertionError("No failure.");
    }
    catch (RequestException e)
    {
      // Thread.interrupted both checks that the flag was set again and clears it, leaving the
      // JUnit thread uninterrupted.
      assertTrue(Thread.interrupted());
    }
  }

  /**
   * A parameter sent by object stream, zipped or not, comes back with the types parameters are
   * made of; one holding another class is not read.
   */
  @Test
  public void serializedParametersReadTheirOwnTypesOnly()
  {
    // One value of each type a parameter may hold: string, double, float array, date, mutable and
    // fixed lists, and an enum.
    Object[] value = {"a", 1.5, new float[] {1f}, new Date(0), new ArrayList<Object>(Arrays.asList(2, 3L)),
        Arrays.asList("b"), Container.State.STARTED};
    for (ParameterCompatibleConverter c : Arrays.asList(new GZIPConverter(), new ObjectStreamConverter()))
    {
      Object back = c.convertFromParameter(c.convertToParameterValue(value));
      // Compared through deepToString, since the nested array has no value equality.
      assertEquals(Arrays.deepToString(value), Arrays.deepToString((Object[]) back));
      // File is not among those types, so reading it back gives null.
      assertNull(c.convertFromParameter(c.convertToParameterValue(new Object[] {new File("a")})));
    }
  }

  private static Awaiting awaiting(final long pFirstTimeout, final List<Long> pLongCalls)
  {
    // Each Awaiting gets its own manual queue; onLongCall records the timeout it is given, and
    // results and exceptions are ignored.
    final ActiveEventQueue queue = new ManualActiveEventQueue();
    return new Awaiting()
    {
      public void onLongCall(Callback pCallback, long pTimeout) { pLongCalls.add(pTimeout); }
      public void setResult(Object pResult) { }
      public void setException(Exception pException) { }
      public ActiveEventQueue getQueue() { return queue; }
      public long getFirstTimeout() { return pFirstTimeout; }
    };
  }

  private static void sleep(long pMillis)
  {
    try
    {
      Thread.sleep(pMillis);
    }
    catch (InterruptedException e)
    {
      // Sets the interrupt flag again so the interrupt is not lost.
      Thread.currentThread().interrupt();
    }
  }

  private static NotifChannelSender sender(String pChannel, XmlPropertyDefinitionDictionary pDico)
  {
    NotifChannelSender s = new NotifChannelSender();
    s.setName(pChannel);
    s.setChannel(pChannel);
    s.setContainer("observer");
    s.setEventConverter(new XmlEventConverter(pDico));
    // Each sender and receiver opens its own socket stream to the notif server and names its
    // container observer.
    s.setChannelStream(new SocketChannelStream("127.0.0.1", PORT));
    return s;
  }

  private static NotifChannelReceiver receiver(String pChannel, XmlPropertyDefinitionDictionary pDico,
      com.syvetia.icomp.core.event.EventBus pBus)
  {
    NotifChannelReceiver r = new NotifChannelReceiver();
    r.setName(pChannel);
    r.setChannel(pChannel);
    r.setContainer("observer");
    r.setFilter("observer");
    r.setEventBus(pBus);
    r.setEventConverter(new XmlEventConverter(pDico));
    r.setChannelStream(new SocketChannelStream("127.0.0.1", PORT));
    return r;
  }

  private static void waitFor(BooleanSupplier pCondition) throws InterruptedException
  {
    // Polls every 50 ms for up to 10 s, then fails with an AssertionError.
    long end = System.currentTimeMillis() + 10000;
    while (!pCondition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("Timed out.");
      }
      Thread.sleep(50);
    }
  }
}
