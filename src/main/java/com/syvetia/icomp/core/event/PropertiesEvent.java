package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.PropertySetHolder;

/** This is a marker interface that identifies a class of events that
  * contain <code>PropertySet</code> object as payload.
  *
  */
public interface PropertiesEvent
	extends NotificationEvent, PropertySetHolder
{
}
