package com.syvetia.icomp.core.event;

/** This is the event marker type for events that come from a provider
  * to its consumers. Consumers of notification events should be
  * passive and not produce new events when called with such a
  * notification event.
  *
  */
public interface NotificationEvent
	extends Event
{
}
