/*
 * Tests an aggregator that publishes a boolean summary property for its owner from watched boolean
 * properties of other owners. Its published events are collected in a list through an event bus
 * adapter. The inputs are Closed of door1 and Open of door2, the second negated, so the summary is
 * true only when door1 is closed and door2 is not open. The first publication, once every input
 * has a value, is a value event, and each later change of the summary is a changed event.
 */
package com.syvetia.icompx.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBusToEventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.GenericPropertyFactory;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.property.PropertySetHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The summary of the aggregator: unknown until every input has a value, then published as a value,
 * then each change of the AND of the (negated) inputs published as a change.
 */
public class BooleanPropertyAggregatorTest
{
  @Test
  public void summaryOfTheInputs()
  {
    PropertyDefinition open = definition("Door.Open");
    PropertyDefinition closed = definition("Door.Closed");
    PropertyDefinition safe = definition("Room.Safe");
    DefaultEventFactory events = new DefaultEventFactory(new SequenceNumberGenerator("test"));
    final List<Event> published = new ArrayList<Event>();

    BooleanPropertyAggregator aggregator = new BooleanPropertyAggregator();
    aggregator.setName("safety");
    aggregator.setEventBus(new EventBusToEventReceiver(published::add));
    aggregator.setEventFactory(events);
    aggregator.setOwner("room");
    aggregator.setSummaryPropDef(safe);
    aggregator.setWatchedProperties(Arrays.asList(new PropertyInfo("door1", closed), new PropertyInfo("door2", open)));
    // The key is a new PropertyInfo with the same owner and definition as the second watched
    // input, not the instance in the watched list.
    aggregator.setInputNegateMap(Collections.singletonMap(new PropertyInfo("door2", open), true));
    aggregator.init();

    aggregator.receive(events.createPropertiesChangedEvent("door1", set(closed, true)));
    // Only one of the two inputs has a value, so no summary exists yet.
    assertTrue(published.isEmpty());
    aggregator.receive(events.createPropertiesChangedEvent("door2", set(open, false)));
    assertEquals(1, published.size());
    assertTrue(published.get(0) instanceof PropertiesValueEvent);
    // true AND (NOT false) = true.
    assertEquals(Boolean.TRUE, value(published.get(0)));
    // Another owner's property is not an input.
    aggregator.receive(events.createPropertiesChangedEvent("door3", set(open, true)));
    assertEquals(1, published.size());
    aggregator.receive(events.createPropertiesChangedEvent("door2", set(open, true)));
    assertEquals(2, published.size());
    assertTrue(published.get(1) instanceof PropertiesChangedEvent);
    // door2 now open; negated it is false, so the summary turns false and is published as a
    // change.
    assertEquals(Boolean.FALSE, value(published.get(1)));
  }

  private static PropertyDefinition definition(String pId)
  {
    DefaultPropertyDefinition def = new DefaultPropertyDefinition(pId, PropertyDefinition.Type.BOOLEAN, false, false);
    // createProperty in set() depends on this factory.
    def.setPropertyFactory(new GenericPropertyFactory());
    return def;
  }

  private static Set<Property<?>> set(PropertyDefinition pDef, boolean pValue)
  {
    Set<Property<?>> set = new TreeSet<Property<?>>();
    set.add(pDef.createProperty(pValue));
    return set;
  }

  private static Object value(Event pEvent)
  {
    // Every published summary carries the aggregator's owner as its origin, not the origin of an
    // input.
    assertEquals("room", pEvent.getOrigin());
    // Reads the first property of the event's set, the single summary property in each event
    // asserted here.
    return ((PropertySetHolder) pEvent).getProperties().iterator().next().getValue();
  }
}
