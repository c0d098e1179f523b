package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import javax.swing.SwingUtilities;

/** This class implements an active event queue for the Swing thread.
  * Events are delivered on the Swing event dispatch thread, which has
  * the thread ID <strong>SWINGTHREAD</strong>.
  *
  */
public class SwingActiveEventQueue
	extends AbstractService
	implements ActiveEventQueue
{
	/** Set the receiver of the queue.
	  *
	  * @param pReceiver the receiver of the queue.
	  */
	public void setEventReceiver(EventReceiver pReceiver)
	{
		Assert.notNull(pReceiver, "The receiver of the queue may not be null.");
		mReceiver = pReceiver;
	}
	
	/** Return the event receiver for this queue.
	  * @return the event receiver for this queue.
	  */
	public EventReceiver getEventReceiver()
	{
		return mReceiver;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.EventReceiver#receive(com.syvetia.icomp.core.event.Event)
	 */
	public void receive(Event pEvent)
	{
		// Returns at once; the event is handled later on the Swing event dispatch thread, in
		// arrival order.
		SwingUtilities.invokeLater(new RunnableEvent(pEvent));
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
	
	/** Log the stop of this queue before stopping the service.
	  *
	  */
	@Override
	protected void internalStop()
	{
		// Logged before the base stop so the message appears even if stopping fails.
		getLogger().info("Stopping SwingActiveEventQueue %s.", getName());
		super.internalStop();
	}
	
	/** Here we return the one and only Swing active event thread ID.
	  * @return the one and only Swing thread ID.
	  */
	public String getThreadId()
	{
		return "SWINGTHREAD";
	}
	
	/** Return the current event being processed by the Swing thread.
	  * @return the current event. This value may be null.
	  */
	public Event getCurrentEvent()
	{
		return mCurrentEvent;
	}
	
	/** Keep track of the current event.
	  *
	  * @param pEvent the current event.
	  */
	private synchronized void setCurrentEvent(Event pEvent)
	{
		// Reads through getCurrentEvent are not synchronized, so another thread may see a stale
		// value.
		mCurrentEvent = pEvent;
	}
	
	private class RunnableEvent
		implements Runnable
	{
		RunnableEvent(Event pEvent)
		{
			mEvent = pEvent;
		}

		/*
		 * (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			try {
				// Set before handling so code run for the event can ask which event is current.
				setCurrentEvent(mEvent);
				getLogger().debug("SwingActiveEventQueue %s: receiving %s.", getName(), mEvent);
				// Executable internal events run themselves and never reach the receiver.
				if (mEvent instanceof ExecutableInternalEvent)
					((ExecutableInternalEvent)mEvent).execute();
				else
					getEventReceiver().receive(mEvent);
			}
			catch (Exception e) {
				// The queue stops only when the handler returns false; otherwise later events keep
				// being delivered.
				if (!getExceptionHandler().handle(SwingActiveEventQueue.this, "An event sent to the SwingActiveEventQueue %s threw an exception.", e, getName()))
					internalStop();
			}
			finally {
				// Cleared even after an exception, so no finished event stays current.
				setCurrentEvent(null);
			}
		}
		
		private final Event mEvent;
	}

	/** Keep track of the current event.
	  */
	private Event mCurrentEvent;

	/** The event receiver.
	  */
	private EventReceiver mReceiver;
}
