package com.syvetia.icomp.comm.notif.monitor.jmx;

import com.syvetia.icomp.comm.notif.monitor.NetworkCounter;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedResource;

/**
 * This class implements Jmx counters for messages.
 */
@ManagedResource(description = "Message counter")
public class JmxMessageCounter {
	/**
	 * Constructor.
	 * 
	 * @param pCounter
	 *            The counter.
	 */
	public JmxMessageCounter(NetworkCounter pCounter) {
		// Both attributes read the wrapped counter live, so JMX always shows its current values.
		mCounter = pCounter;
	}

	/**
	 * @return The number of messages.
	 */
	@ManagedAttribute(description = "Number of messages")
	public long getCount() {
		return mCounter.getCount();
	}

	/**
	 * @return The total size of the messages.
	 */
	@ManagedAttribute(description = "Total size of messages")
	public long getBytes() {
		return mCounter.getBytes();
	}

	private final NetworkCounter mCounter;
}
