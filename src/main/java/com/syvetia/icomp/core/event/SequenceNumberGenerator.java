package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.util.concurrent.atomic.AtomicLong;

/** This is a simple sequence number generator. It produces increasing
  * sequence numbers for events of one container.
  *
  */
public class SequenceNumberGenerator
{
	/** Initialize this instance with the name of the container that
	  * uses these sequence numbers.
	  *
	  * @param pContainer the name of the container utilizing this generator.
	  */
	public SequenceNumberGenerator(String pContainer)
	{
		Assert.notNull(pContainer, "The name of the container may not be null.");
		mContainer = pContainer;
		// Starts at zero, so the first number handed out is 1.
		mCurrentSequenceNumber = new AtomicLong();
	}

	/** Return the container of this generator.
	  *
	  * @return the container of this generator.
	  */
	public String getContainer()
	{
		return mContainer;
	}
	
	/** This method generates the next sequence number.
	  *
	  * @return the next sequence number for this container.
	  */
	public synchronized long nextSequenceNumber()
	{
		// incrementAndGet wraps to Long.MIN_VALUE after Long.MAX_VALUE, which the negative check
		// below catches.
		long next = mCurrentSequenceNumber.incrementAndGet();
		
		// Once exhausted, every later call also fails, because the counter keeps moving further
		// below zero.
		if (next < 0)
			throw new IllegalStateException("All sequence numbers have been used.");
		
		return next;
	}

	private final String mContainer;
	private AtomicLong mCurrentSequenceNumber;
}
