package com.syvetia.icomp.core.event;

/** This is the event marker type for the time event.
  *
  */
public interface TimeEvent
	extends NotificationEvent
{
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>TimeEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>TimeEvent</code>.
	  */
    public String getType();
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "TimeEvent";
}
