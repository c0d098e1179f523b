package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

/** This is the implementation of a simple internal event that runs
  * the run method of the <code>Runnable</code> interface.
  *
  */
public class RunnableInternalEvent
	extends AbstractPointToPointEvent
	implements ExecutableInternalEvent
{
    /** The type identifier of this type of event */
    public static final String EVENT_TYPE = "RunnableInternalEvent";

	/** Initialize the internal event with a given runnable object.
	  * The origin of this event is set to "Unknown", the target is
	  * "Internal".
	  *
	  * @param pRunnable a runnable object
	  */
	public RunnableInternalEvent(Runnable pRunnable)
	{
		// The origin defaults to "Unknown" and the target to "Internal", so only the runnable
		// tells such events apart.
		super("Unknown", "Internal");
		Assert.notNull(pRunnable, "The runnable object may not be null.");
		mRunnable = pRunnable;
	}
	
	/** Initialize the internal event with a given runnable object.
	  * The target of this event is set to "Internal".
	  *
	  * @param pOrigin the origin of the runnable event
	  * @param pRunnable a runnable object
	  */
	public RunnableInternalEvent(String pOrigin, Runnable pRunnable)
	{
		// The target is always "Internal" for events built with this constructor.
		super(pOrigin, "Internal");
		Assert.notNull(pRunnable, "The runnable object may not be null.");
		mRunnable = pRunnable;
	}
	
	/**
	 * Restores every field of the event, with the target given by the caller instead of
	 * "Internal".
	 */
	public RunnableInternalEvent(String container, long sequenceNumber, long timeStamp, String pOrigin, String pTarget, Runnable pRunnable)
	{
		super(container, sequenceNumber, timeStamp, pOrigin, pTarget);
		Assert.notNull(pRunnable, "The runnable object may not be null.");
		mRunnable = pRunnable;
	}
	
    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.event.Event#getType()
     */
    public String getType()
    {
        return EVENT_TYPE;
    }

	/*
	 * (non-Javadoc)
	 * @see com.syvetia.icomp.core.event.ExecutableInternalEvent#execute()
	 */
	public void execute()
	{
		// Any exception from the runnable propagates to whoever calls execute.
		mRunnable.run();
	}
	
	/** This is the runnable part of the event.
	  */
	private Runnable mRunnable;
}
