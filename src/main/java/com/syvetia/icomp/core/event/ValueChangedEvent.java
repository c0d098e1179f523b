package com.syvetia.icomp.core.event;

import java.util.Map;

/**
 * A notification carrying changed property names mapped to their new values.
 */
public interface ValueChangedEvent
	extends NotificationEvent
{
	/** Get the values associated with this event. The values object is
	  * a map with keys representing the names of changed properties with
	  * the values holding the new values of the properties.
	  *
	  * @return the values associated with this event
	  */
	public Map<String, Object> getValues();
	
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "ValueChangedEvent";
}
