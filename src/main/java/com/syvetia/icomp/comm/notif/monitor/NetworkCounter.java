package com.syvetia.icomp.comm.notif.monitor;

import com.syvetia.icomp.comm.notif.Message;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts messages and their bytes.
 */
public class NetworkCounter {

	private final AtomicLong mCount = new AtomicLong();
	private final AtomicLong mBytes = new AtomicLong();

	/**
	 * Counts a message and the size of its data.
	 */
	public void count(Message pMessage) {
		// The two counters are updated separately, so a reader may briefly see a count that does
		// not yet include the bytes of the same message.
		mCount.incrementAndGet();
		mBytes.addAndGet(pMessage.getData().length);
	}

	/**
	 * @return The number of messages.
	 */
	public long getCount() {
		return mCount.get();
	}

	/**
	 * @return The total size of the messages.
	 */
	public long getBytes() {
		return mBytes.get();
	}

}
