package com.syvetia.icomp.core.event;

/** This is a notification event that transports a set of properties with
  * their values.
  *
  */
public interface PropertiesValueEvent
	extends PropertiesEvent
{
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>PropertiesValueEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>PropertiesValueEvent</code>.
	  */
	public String getType();
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "PropertiesValueEvent";		
}
