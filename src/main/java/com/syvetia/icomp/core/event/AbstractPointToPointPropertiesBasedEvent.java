package com.syvetia.icomp.core.event;

import ch.lambdaj.Lambda;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertySetHolder;
import com.syvetia.icomp.core.util.Assert;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>
 * Abstract implementation for point to point events based on properties.
 * A point to point event has a target.
 * The user must construct such an event with an origin and a target.
 * Properties and the target are immutable.
 * </p>
 * 
 * 
 * @see Property
 */
public abstract class AbstractPointToPointPropertiesBasedEvent extends AbstractPointToPointEvent
  implements PropertySetHolder {

  /**
   * Constructs an <code>Event</code> object, initialized with an origin, a target and a collection of properties.
   * 
   * @param pOrigin the origin of the event.
   * @param pTarget the destination of the event.
   * @param pProperties properties whose value constitute the event.
   * @exception IllegalArgumentException
   *              if the origin, the target or the properties are <code>null</code>.
   */
  protected AbstractPointToPointPropertiesBasedEvent(String pOrigin, String pTarget, Set<Property<?>> pProperties) {
    super(pOrigin, pTarget);
    Assert.notNull(pProperties, "The properties of the event may not be null.");
    // Copied into a TreeSet, so properties must be mutually comparable, duplicates by ordering
    // collapse, and later changes to the caller's set do not affect the event.
    Set<Property<?>> set = new TreeSet<Property<?>>(pProperties);
    // Read-only view over a private copy, so the set cannot change after construction.
    mProperties = Collections.unmodifiableSet(set);
  }

  /**
   * Constructs an <code>Event</code> object, initialized with the given container, sequence number, initial time stamp
   * value, origin, target and a collection of properties.
   * 
   * @param pContainer The container that emitted the event.
   * @param pSequenceNumber The sequence number of the event. The couple (pContainer, pSequenceNumber) must be unique.
   * @param pTimeStamp The initial time stamp value, as a <code>long</code>.
   * @param pOrigin the origin of the event.
   * @param pTarget the destination of the event.
   * @param pProperties properties whose value constitute the event.
   * @exception IllegalArgumentException
   *              if the origin, the target or the properties are <code>null</code>.
   */
  protected AbstractPointToPointPropertiesBasedEvent(String pContainer, long pSequenceNumber, long pTimeStamp,
    String pOrigin, String pTarget, Set<Property<?>> pProperties) {
    super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget);
    Assert.notNull(pProperties, "The properties of the event may not be null.");
    // Same defensive sorted copy as the other constructor.
    Set<Property<?>> set = new TreeSet<Property<?>>(pProperties);
    mProperties = Collections.unmodifiableSet(set);
  }

  /**
   * Returns the properties set associated with this event.
   * 
   * @return Properties set contained in this event.
   */
  @Override
  public final Set<Property<?>> getProperties() {
    return mProperties;
  }

  @Override
  protected void toString(StringBuilder pString) {
    super.toString(pString);
    // Only the property identifiers are listed.
    pString.append(",properties=").append(
      Lambda.extract(getProperties(), Lambda.on(Property.class).getId()));
  }

  private final Set<Property<?>> mProperties;
}
