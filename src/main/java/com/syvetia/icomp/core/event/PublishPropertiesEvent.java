package com.syvetia.icomp.core.event;

/**
 * A point-to-point event whose target is the name of the service asked to publish its properties.
 */
public interface PublishPropertiesEvent
	extends PointToPointEvent
{
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>PublishPropertiesEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>PublishPropertiesEvent</code>.
	  */
    public String getType();
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "PublishPropertiesEvent";	
}
