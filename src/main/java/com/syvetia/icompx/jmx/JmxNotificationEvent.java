package com.syvetia.icompx.jmx;

import com.syvetia.icomp.core.event.AbstractPointToPointEvent;
import com.syvetia.icomp.core.event.ExecutableInternalEvent;

/*
 * Internal event used to execute jmx method calls and attribute change notifications on an event queue.
 */
abstract class JmxNotificationEvent extends AbstractPointToPointEvent
	implements ExecutableInternalEvent
{
	/**
	 * Every subclass reports this same type.
	 */
	public static final String EVENT_TYPE  = "JmxNotificationEvent";
	
	protected JmxNotificationEvent()
	{
		// Sender and receiver are both "jmx" for every such event.
		super("jmx", "jmx");
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType()
	{
		return EVENT_TYPE;
	}
}
