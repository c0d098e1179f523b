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
 * Abstract class to build properties based events.
 * The basic event is a notification event : the only mandatory parameter for an event construction is the source of the
 * event (then target can't be set).
 * The properties of the event are immutable.
 * </p>
 * 
 * 
 * @see Property
 */
public abstract class AbstractPropertiesBasedEvent extends AbstractEvent implements PropertySetHolder {

  /**
   * Constructs an <code>Event</code> object, initialized with an origin and a collection of properties.
   * 
   * @param pOrigin the origin of the event.
   * @param pProperties properties whose value constitute the event.
   * @exception IllegalArgumentException
   *              if the origin or the properties are <code>null</code>.
   */
  public AbstractPropertiesBasedEvent(String pOrigin, Set<Property<?>> pProperties) {
    super(pOrigin);
    Assert.notNull(pProperties, "The properties of the event may not be null.");
    // Copied into a TreeSet: properties must be comparable, and entries equal by ordering are
    // merged into one.
    Set<Property<?>> set = new TreeSet<Property<?>>(pProperties);
    mProperties = Collections.unmodifiableSet(set);
  }

  /**
   * Constructs an <code>Event</code> object, initialized with the given container, sequence number, initial time stamp
   * value, origin and a collection of properties.
   * 
   * @param pContainer The container that emitted the event.
   * @param pSequenceNumber The sequence number of the event. The couple (pContainer, pSequenceNumber) must be unique.
   * @param pTimeStamp The initial time stamp value, as a <code>long</code>.
   * @param pOrigin the origin of the event.
   * @param pProperties properties whose value constitute the event.
   * @exception IllegalArgumentException
   *              if the origin, the container or the properties are <code>null</code>.
   */
  protected AbstractPropertiesBasedEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin,
    Set<Property<?>> pProperties) {
    super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);
    Assert.notNull(pProperties, "The properties of the event may not be null.");
    Set<Property<?>> set = new TreeSet<Property<?>>(pProperties);
    // Same defensive, unmodifiable sorted copy as the other constructor.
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
