package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;

import java.util.Date;

/**
 * Abstract implementation of an event.
 * <p>
 * Such events have a type, an origin, an instant of creation and an identifier.
 * The identifier is formed by the container where the event has been created, the sequence number to create an
 * unique identifier.
 * </p>
 * <p>
 * The constructor needs in any case an origin for the event.  The origin will be the service which emits it.
 * If the container is not specified, then value {@link #DEFAULT_CONTAINER} will be set.
 * </p>
 * <p>
 * The timestamp of event creation is the current time. The sequence number is 0.
 * </p>
 */
public abstract class AbstractEvent implements Event {

  /**
   * Value for the container if none is specified at creation.
   */
  public static final String DEFAULT_CONTAINER = "null";

  /**
   * Constructs an <code>Event</code> object, initialized with an origin (typically the service who emits it).
   * Timestamp is initialized to the current time, the container is set to {@link #DEFAULT_CONTAINER} and the sequence
   * number is set to 0.
   * 
   * @param pOrigin The service that emitted the event.
   */
  protected AbstractEvent(String pOrigin) {
    // Container "null" and sequence number 0 make events created within the same millisecond by
    // this constructor share an identifier, so they compare equal.
    this(DEFAULT_CONTAINER, 0, System.currentTimeMillis(), pOrigin);
  }

  /**
   * Constructs an <code>Event</code> object, initialized with the given container, sequence number, initial time stamp
   * value, and the origin (typically the service who emits it).
   * 
   * @param pContainer The container that emitted the event.
   * @param pSequenceNumber The sequence number of the event. The couple (pContainer, pSequenceNumber) must be unique.
   * @param pTimeStamp The initial time stamp value, as a <code>long</code>.
   * @param pOrigin The source of the event.
   */
  protected AbstractEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin) {
    Assert.notNull(pOrigin, "The origin of the event may not be null.");
    Assert.notNull(pContainer, "The container of the event may not be null.");
    mContainer = pContainer;
    mOrigin = pOrigin;
    mSequenceNumber = pSequenceNumber;
    mTimeStamp = new FinalDate(pTimeStamp);
  }

  @Override
  public final String getOrigin() {
    return mOrigin;
  }

  @Override
  public final String getUniqueId() {
    // Identity is the text container#sequence#formatted timestamp; equals and hashCode both rely
    // on it, so changing this format changes event equality.
    return getContainer() + '#' + getSequenceNumber() + '#'
      + FinalDate.DATE.get().format(getTimeStamp());
  }

  @Override
  public final Date getTimeStamp() {
    return mTimeStamp;
  }

  @Override
  public final String getContainer() {
    return mContainer;
  }

  @Override
  public final long getSequenceNumber() {
    return mSequenceNumber;
  }

  @Override
  public int hashCode() {
    return getUniqueId().hashCode();
  }

  @Override
  public boolean equals(Object pObj) {
    if (pObj == this) {
      return true;
    }
    if (pObj == null) {
      return false;
    }
    // Exact class comparison: a subclass instance never equals an instance of its parent, even
    // with the same identifier.
    if (getClass() != pObj.getClass()) {
      return false;
    }
    // test the properties that are used for hash code
    return getUniqueId().equals(((Event)pObj).getUniqueId());
  }

  /**
   * Adds information on your class attributes to this event.
   * Implementation of this method must call the superclass method (this method).
   * 
   * @param pString
   */
  protected void toString(StringBuilder pString) {
    pString.append("id=").append(getContainer());
    pString.append('#').append(getSequenceNumber());
    pString.append('#').append(FinalDate.DATE.get().format(getTimeStamp()));
    pString.append(",origin=").append(getOrigin());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(getType()).append('(');
    toString(sb);
    return sb.append(')').toString();
  }

  private final String mOrigin;
  private final Date mTimeStamp;
  private final String mContainer;
  private final long mSequenceNumber;
}
