package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.PropertySetHolder;

/**
 * A point-to-point event carrying a property set to be applied by the target service.
 */
public interface SetPropertiesEvent
	extends PointToPointEvent, PropertySetHolder
{
    /** The event type identifies a particular type of event.
	  * The reserved name is <code>SetPropertiesEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>SetPropertiesEvent</code>.
	  */
    public String getType();
	
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "SetPropertiesEvent";	
}
