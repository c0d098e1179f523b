package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

/** The point of this decorator is to guarantee that the <code>EventBus</code>
  * is accessed by only one thread at a time.
  *
  */
public class SynchronizedEventBusDecorator
	implements EventBus
{
	/** Set the delegate of this decorator.
	  * 
	  * @param pDelegate the delegate of this decorator.
	  */
	public void setDelegate(EventBus pDelegate)
	{
		Assert.notNull(pDelegate, "The delegate may not be null.");
		mDelegate = pDelegate;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.EventBus#publish(com.syvetia.icomp.core.event.Event)
	 */
	public void publish(Event pEvent)
	{
		// Locks on the delegate itself, so other code synchronizing on that bus also waits;
		// setDelegate must be called first or this throws.
		synchronized (mDelegate) {
			mDelegate.publish(pEvent);
		}
	}
	
	/** The delegate of this decorator.
	  */
	private EventBus mDelegate;
}
