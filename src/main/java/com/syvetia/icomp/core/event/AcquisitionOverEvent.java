package com.syvetia.icomp.core.event;

/**
 * Event signaling that an acquisition is over.
 */
public interface AcquisitionOverEvent extends NotificationEvent {
  /**
   * Event type.
   */
  public static final String EVENT_TYPE = "AcquisitionOverEvent";

  /**
   * Redeclared only to tie the type to EVENT_TYPE.
   */
  @Override
  String getType();

  /**
   * @return The time event that triggered the acquisition.
   */
  public TimeEvent getTimeEvent();
}
