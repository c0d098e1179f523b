/*
 * Tests a router that sends each event to the receivers registered for its origin. A URN route
 * also takes origins below it, colon-separated segment by segment, and non-URN names match only
 * themselves. Receivers added after routing has begun take effect for later events. Each receiver
 * records the origins it is given, so the asserted lists show which events reached it and in what
 * order.
 */
package com.syvetia.icompx.core.event;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.property.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The URN routes: a route of a URN takes the events of the URN and of the URNs below it, added at
 * any time; other names are routed by their own name.
 */
public class DynamicUrnEventRouterTest
{
  @Test
  public void routesByWholeUrnPrefixes()
  {
    final List<String> room = new ArrayList<String>();
    final List<String> gantry = new ArrayList<String>();
    DynamicUrnEventRouter router = new DynamicUrnEventRouter();
    router.setName("router");
    // With no fallback, the origins urn:tr10 and gantry in the loop reach neither list.
    router.setFallbackEventReceiver(null);
    router.addNotifEventReceiver("urn:tr1", receiver(room));
    DefaultEventFactory events = new DefaultEventFactory(new SequenceNumberGenerator("test"));
    // Only urn:tr1:gantry and urn:tr1 reach the room route, because urn:tr10 shares the characters
    // but not a whole segment with urn:tr1.
    for (String origin : new String[] {"urn:tr1:gantry", "urn:tr10", "urn:tr1", "gantry"})
    {
      router.route(events.createPropertiesChangedEvent(origin, new TreeSet<Property<?>>()));
    }
    router.addNotifEventReceiver("urn:tr1:gantry", receiver(gantry));
    router.addNotifEventReceiver("gantry", receiver(gantry));
    // Reaches both the room route of urn:tr1 and the new gantry route, hence the third entry in
    // room.
    router.route(events.createPropertiesChangedEvent("urn:tr1:gantry", new TreeSet<Property<?>>()));
    router.route(events.createPropertiesChangedEvent("gantry", new TreeSet<Property<?>>()));
    assertEquals("[urn:tr1:gantry, urn:tr1, urn:tr1:gantry]", room.toString());
    assertEquals("[urn:tr1:gantry, gantry]", gantry.toString());
  }

  private static EventReceiver receiver(final List<String> pOrigins)
  {
    return new EventReceiver()
    {
      @Override
      public void receive(Event pEvent)
      {
        pOrigins.add(pEvent.getOrigin());
      }
    };
  }
}
