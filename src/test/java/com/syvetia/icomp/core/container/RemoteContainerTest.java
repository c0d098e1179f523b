/*
 * Plays an observer in-process: a notif receiver on the managed container's
 * management-notification channel and a sender on its command channel, both over sockets to a
 * notif server launched as a separate process. Received events go both to a ContainerProxy and to
 * a properties proxy exposed on the platform MBean server. The order matters: launch server and
 * container, start receiver and sender, request a publication, wait for STARTED, check the place
 * twice, see the alive time advance, then send stop and wait for exit code 0.
 */
package com.syvetia.icomp.core.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.comm.notif.NotifChannelReceiver;
import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.component.ComponentWithPropertiesProxy;
import com.syvetia.icomp.core.component.jmx.ComponentWithPropertiesProxyAdapter;
import com.syvetia.icomp.core.component.jmx.ComponentWithPropertiesProxyAdapterAgent;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.event.xml.XmlEventConverter;
import com.syvetia.icomp.core.io.SocketChannelStream;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;

import java.lang.management.ManagementFactory;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.junit.Test;
import org.springframework.core.io.ClassPathResource;

/**
 * A container's state seen through a {@link ContainerProxy} on its management channel, and on
 * JMX through a properties proxy, and a remote "stop" request that it obeys, from another side of
 * the notif bus.
 */
public class RemoteContainerTest
{
  /**
   * The port shared by the launched server and both channel streams.
   */
  private static final int PORT = 17040;
  private static final ObjectName MBEAN;

  /**
   * The ObjectName constructor throws a checked exception, so the constant is set in a static
   * block and the exception is wrapped.
   */
  static
  {
    try
    {
      MBEAN = new ObjectName("bean:name=ComponentWithPropertiesProxy");
    }
    catch (MalformedObjectNameException e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Test
  public void stateIsSeenAndStopIsObeyedFromAnotherContainer() throws Exception
  {
    XmlPropertyDefinitionDictionary dico = new XmlPropertyDefinitionDictionary();
    dico.setXmlResource(new ClassPathResource("com/syvetia/icomp/core/container/container-dictionary.xml"));
    // Loaded before the converters and the view use it.
    dico.load();
    EventFactory events = new DefaultEventFactory(new SequenceNumberGenerator("observer"));
    ContainerProxy proxy = new ContainerProxy();
    proxy.setContainerName("managed");

    NotifChannelReceiver receiver = new NotifChannelReceiver();
    receiver.setName("observerReceiver");
    receiver.setChannel("managed-managementNotif");
    receiver.setContainer("observer");
    receiver.setFilter("observer");
    // the properties of the container also go to a properties proxy on JMX
    ComponentWithPropertiesProxy view = new ComponentWithPropertiesProxy("managedView", "managed");
    view.setPropertyDefinitionDictionary(dico);
    // Each event goes first to the proxy, then to the view.
    receiver.setEventBus(e -> { proxy.receive(e); view.receive(e); });
    receiver.setEventConverter(new XmlEventConverter(dico));
    receiver.setChannelStream(new SocketChannelStream("127.0.0.1", PORT));
    NotifChannelSender sender = new NotifChannelSender();
    sender.setName("observerSender");
    sender.setChannel("managed-managementCmd");
    sender.setContainer("observer");
    sender.setEventConverter(new XmlEventConverter(dico));
    sender.setChannelStream(new SocketChannelStream("127.0.0.1", PORT));

    try (LaunchedContainer server = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + PORT);
         LaunchedContainer managed = LaunchedContainer.start("config/test/ticks.xml", "-Dnotif.port=" + PORT,
             "-Dcontainer.name=managed", "-Dcontainer.place=Room 2"))
    {
      // Started only after the server and the managed container are launched, since both streams
      // point at PORT.
      receiver.start();
      sender.start();
      try
      {
        // the container publishes all its properties on request
        sender.receive(events.createPublishPropertiesEvent("observer", "managed"));
        waitFor(() -> proxy.getState() == Container.State.STARTED);
        assertEquals("Room 2", proxy.getPlace());
        // Setting the adapter on the agent puts the view on the platform MBean server under MBEAN,
        // which the finally block removes again.
        new ComponentWithPropertiesProxyAdapterAgent().setComponentMBean(new ComponentWithPropertiesProxyAdapter(view));
        assertEquals("Room 2", ManagementFactory.getPlatformMBeanServer().invoke(MBEAN, "getPropertyValue",
            new Object[] {"Container.Place"}, new String[] {String.class.getName()}));
        // The alive time is sampled and then awaited until it grows, showing that updates keep
        // arriving after the first publication.
        long alive = proxy.getAliveTime().getTime();
        waitFor(() -> proxy.getAliveTime().getTime() > alive);

        sender.receive(events.createRequestEvent("observer", "managed", "stop"));
        // waitForExit gives the exit code; 0 within 20 s means the container stopped on its own
        // after the request.
        assertEquals(Integer.valueOf(0), managed.waitForExit(20000));
        assertTrue(managed.getOutput(), managed.getOutput().contains("Container 'managed' stopped."));
      }
      finally
      {
        sender.stop();
        receiver.stop();
        // The MBean is unregistered so another test in the same JVM can register the name again.
        if (ManagementFactory.getPlatformMBeanServer().isRegistered(MBEAN))
        {
          ManagementFactory.getPlatformMBeanServer().unregisterMBean(MBEAN);
        }
      }
    }
  }

  /**
   * Checks the condition before each 50 ms sleep and throws an AssertionError once 10 s have
   * passed.
   */
  private static void waitFor(java.util.function.BooleanSupplier pCondition) throws InterruptedException
  {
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
