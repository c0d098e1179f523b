package com.syvetia.icomp.core.event;

/** This is a notification event that indicates the change of one or
  * several properties. The notification should contain all the changed
  * properties.
  *
  */
public interface PropertiesChangedEvent
	extends PropertiesEvent
{
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>PropertiesChangedEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>PropertiesChangedEvent</code>.
	  */
	public String getType();
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "PropertiesChangedEvent";		
}
