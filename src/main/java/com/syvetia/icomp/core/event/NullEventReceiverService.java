package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;

/** This <code>EventReceiver</code> is useful in cases where an event
  * receiver is required but the receiver does not matter.
  *
  */
public class NullEventReceiverService
	extends AbstractService
	implements EventReceiver, EventBus, Proxy
{
	/** Initialize a new <code>NullEventReceiverService</code> with the default
	  * name <code>null</code>.
	  *
	  */
	public NullEventReceiverService()
	{
		// The default name is the literal string "null", not a null reference.
		this("null");
	}
	
	/** Initialize a new <code>NullEventReceiverService</code> with name given
	  * as a parameter.
	  *
	  * @param pName the name of the event receiver.
	  */
	public NullEventReceiverService(String pName)
	{
		setName(pName);
	}
    
    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.service.Service#getCategory()
     */
    public Service.Category getCategory()
    {
        return Service.Category.QUEUE;
    }
	
    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.service.AbstractService#doStart()
     */
    @Override
    protected void doStart()
        throws Exception
        {
	}
	
    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.service.AbstractService#doStop()
     */
    @Override
    protected void doStop()
        throws Exception
        {
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.EventReceiver#receive(com.syvetia.icomp.core.event.Event)
	 */
	public void receive(Event pEvent)
	{
		// Events are only logged at debug level and then dropped; nothing is forwarded.
		getLogger().debug("Service %s received %s.", getName(), pEvent);
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.component.Proxy#getComponentName()
	 */
	public String getComponentName()
	{
		// Appends "Component" to the service name, so a service named "null" reports
		// "nullComponent".
		return getName() + "Component";
	}

	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.EventBus#publish(com.syvetia.icomp.core.event.Event)
	 */
	public void publish(Event pEvent)
	{
		// Publishing behaves like receiving: the event is logged and discarded.
		getLogger().debug("Service %s published %s.", getName(), pEvent);
	}
}
