package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

/**
 * <p>
 * Abstract implementation for point to point events.
 * A point to point event has a target.
 * The user must construct such an event with an origin and a target.
 * </p>
 * 
 */
public abstract class AbstractPointToPointEvent extends AbstractEvent
  implements PointToPointEvent {

  /**
   * Constructs an <code>Event</code> object, initialized with an origin and a target.
   * 
   * @param pOrigin the origin of the event.
   * @param pTarget the destination of the event.
   * @exception IllegalArgumentException if the origin or the target is <code>null</code>.
   */
  protected AbstractPointToPointEvent(String pOrigin, String pTarget) {
    super(pOrigin);
    // The origin is checked by the superclass constructor before the target is checked here.
    Assert.notNull(pTarget, "The target of the event may not be null.");
    mTarget = pTarget;
  }

  /**
   * Constructs an <code>Event</code> object, initialized with the given container, sequence number, initial time stamp
   * value, and the origin and target.
   * 
   * @param pContainer The container that emitted the event.
   * @param pSequenceNumber The sequence number of the event. The couple (pContainer, pSequenceNumber) must be unique.
   * @param pTimeStamp The initial time stamp value, as a <code>long</code>.
   * @param pOrigin the origin of the event.
   * @param pTarget the destination of the event.
   * @exception IllegalArgumentException if the origin or target is <code>null</code>.
   */
  protected AbstractPointToPointEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin,
    String pTarget) {
    super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);
    Assert.notNull(pTarget, "The target of the event may not be null.");
    mTarget = pTarget;
  }

  /**
   * Returns the event target.
   * 
   * @return The event target.
   */
  @Override
  public final String getTarget() {
    return mTarget;
  }

  @Override
  protected void toString(StringBuilder pString) {
    super.toString(pString);
    pString.append(",target=").append(getTarget());
  }

  private final String mTarget;
}
