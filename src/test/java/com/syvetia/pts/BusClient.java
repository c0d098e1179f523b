package com.syvetia.pts;

import com.syvetia.icomp.comm.notif.NotifChannelReceiver;
import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.component.ComponentInterfaceHelper;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.event.xml.XmlEventConverter;
import com.syvetia.icomp.core.io.SocketChannelStream;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * Test helper: a client of the notif server, as another container joins it; it sends requests on a
 * channel (such as a component's &lt;component&gt;Cmd) and keeps the events of another (such as
 * &lt;component&gt;Notif).
 */
public final class BusClient implements AutoCloseable
{
  /**
   * The requests get their own sequence numbers; call matches its response by that number.
   */
  private final DefaultEventFactory mFactory = new DefaultEventFactory(new SequenceNumberGenerator("testClient"));
  /**
   * Unbounded; await removes the events it skips, so an event is seen by one await at most.
   */
  private final BlockingQueue<Event> mEvents = new LinkedBlockingQueue<Event>();
  private final NotifChannelSender mSender = new NotifChannelSender();
  private final NotifChannelReceiver mReceiver = new NotifChannelReceiver();
  private XmlPropertyDefinitionDictionary mDictionary;

  /**
   * @param pPort the notif server port on this machine.
   * @param pCommands the channel of the requests, null for none.
   * @param pNotifications the channel of the events to keep.
   * @param pDictionaries the dictionaries (class path) of the properties it receives.
   */
  public BusClient(int pPort, String pCommands, String pNotifications, String... pDictionaries) throws Exception
  {
    List<Resource> resources = new ArrayList<Resource>();
    // The container dictionary always comes first, then those given.
    resources.add(new ClassPathResource("com/syvetia/icomp/core/container/container-dictionary.xml"));
    for (String d : pDictionaries)
    {
      resources.add(new ClassPathResource(d));
    }
    XmlPropertyDefinitionDictionary dictionary = new XmlPropertyDefinitionDictionary();
    dictionary.setXmlResources(resources);
    dictionary.load();
    mDictionary = dictionary;
    mReceiver.setName(pNotifications);
    mReceiver.setChannel(pNotifications);
    mReceiver.setContainer("testClient");
    mReceiver.setFilter("testClient");
    // Every event received on the notification channel is queued here.
    mReceiver.setEventBus(mEvents::add);
    mReceiver.setEventConverter(new XmlEventConverter(dictionary));
    mReceiver.setChannelStream(new SocketChannelStream("127.0.0.1", pPort));
    mReceiver.start();
    // With no command channel the sender is never started, and only await is of use.
    if (pCommands != null)
    {
      mSender.setName(pCommands);
      mSender.setChannel(pCommands);
      mSender.setContainer("testClient");
      mSender.setEventConverter(new XmlEventConverter(dictionary));
      mSender.setChannelStream(new SocketChannelStream("127.0.0.1", pPort));
      mSender.start();
    }
  }

  /** Sends a request to a component, its parameters converted as a proxy converts them. */
  public void request(String pTarget, String pOperation, Object... pParameters)
  {
    mSender.receive(mFactory.createRequestEvent("testClient", pTarget, pOperation,
        ComponentInterfaceHelper.convertFrom(pParameters)));
  }

  /** Sends a request to a component and waits for its response. */
  public ResponseEvent call(String pTarget, String pOperation, Object... pParameters) throws InterruptedException
  {
    RequestEvent request = mFactory.createRequestEvent("testClient", pTarget, pOperation,
        ComponentInterfaceHelper.convertFrom(pParameters));
    mSender.receive(request);
    // Null when no response comes within 10 s; events arriving before it are taken and lost.
    return (ResponseEvent) await(e -> (e instanceof ResponseEvent)
        && ((ResponseEvent) e).getRequestEvent().getSequenceNumber() == request.getSequenceNumber(), 10000);
  }

  /** Sends the changes of properties (by definition id) of a component, as the component does. */
  public void change(String pOrigin, Object... pIdsAndValues)
  {
    // A TreeSet needs properties that compare; one comparing equal to an earlier one is dropped.
    Set<Property<?>> properties = new TreeSet<Property<?>>();
    // Ids at even indexes, each followed by its value; an odd length throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < pIdsAndValues.length; i += 2)
    {
      properties.add(mDictionary.getPropertyDefinition((String) pIdsAndValues[i]).createProperty(pIdsAndValues[i + 1]));
    }
    // Sent with the given origin, as if the component itself had changed.
    mSender.receive(mFactory.createPropertiesChangedEvent(pOrigin, properties));
  }

  /** Sets properties (by definition id) of a component, as its proxies and service screens do. */
  public void set(String pTarget, Object... pIdsAndValues)
  {
    Set<Property<?>> properties = new TreeSet<Property<?>>();
    for (int i = 0; i < pIdsAndValues.length; i += 2)
    {
      properties.add(mDictionary.getPropertyDefinition((String) pIdsAndValues[i]).createProperty(pIdsAndValues[i + 1]));
    }
    mSender.receive(mFactory.createSetPropertiesEvent("testClient", pTarget, properties));
  }

  /** Asks a component to publish its properties, as its proxies do when they start. */
  public void askPublish(String pTarget)
  {
    mSender.receive(mFactory.createPublishPropertiesEvent("testClient", pTarget));
  }

  /** @return the first event received that matches, or null after the time-out. */
  public Event await(Predicate<Event> pMatch, long pTimeOut) throws InterruptedException
  {
    long end = System.currentTimeMillis() + pTimeOut;
    // The time left is recomputed after each poll, so skipped events do not extend the wait: with
    // 10000 ms and a skipped event at 3000 ms, 7000 ms are left.
    for (long left = pTimeOut; left > 0; left = end - System.currentTimeMillis())
    {
      Event e = mEvents.poll(left, TimeUnit.MILLISECONDS);
      if ((e != null) && pMatch.test(e))
      {
        return e;
      }
    }
    return null;
  }

  @Override
  public void close()
  {
    // The sender runs only when a command channel was given.
    if (mSender.isStarted())
    {
      mSender.stop();
    }
    mReceiver.stop();
  }
}
