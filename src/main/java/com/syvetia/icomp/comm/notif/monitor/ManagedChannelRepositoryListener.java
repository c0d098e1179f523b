package com.syvetia.icomp.comm.notif.monitor;

/**
 * Told when the counter of a client is added to or removed from a {@link ManagedChannelRepository}.
 */
public interface ManagedChannelRepositoryListener {

	/**
	 * @param pCounter The counter.
	 * @param pPath The client path: direction, channel, container.
	 */
	void onAddedCounter(NetworkCounter pCounter, String[] pPath);

	/**
	 * @param pCounter The counter.
	 * @param pPath The client path: direction, channel, container.
	 */
	void onRemovedCounter(NetworkCounter pCounter, String[] pPath);

}
