/*
 * Counts notif traffic on top of the default channel repository. Adding a client also creates a
 * NetworkCounter for it and tells the listeners; removing the client drops that counter and tells
 * them again. As a message inspector, each received or sent message is counted in the matching
 * global counter and in the client's own counter while the client is registered. The numbers of
 * senders and receivers come from the registered counters, not from the channels.
 */
package com.syvetia.icomp.comm.notif.monitor;

import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.comm.notif.NotifConnectException;
import com.syvetia.icomp.comm.notif.server.DefaultChannelRepository;
import com.syvetia.icomp.comm.notif.server.NotifChannel;
import com.syvetia.icomp.comm.notif.server.NotifClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A channel repository that counts the traffic: globally, inbound and outbound, and per client,
 * under the client path (messages received from a sender, sent to a receiver). Given to the notif
 * server both as its repository and as a message inspector.
 */
public class ManagedChannelRepository extends DefaultChannelRepository implements NotifMessageInspector {

	private final NetworkCounter mGlobalInbound = new NetworkCounter();
	private final NetworkCounter mGlobalOutbound = new NetworkCounter();
	/**
	 * Concurrent map, so lookups, puts and removes need no outside lock.
	 */
	private final Map<NotifClient, NetworkCounter> mCounters = new ConcurrentHashMap<NotifClient, NetworkCounter>();
	/**
	 * Copy-on-write list: each notification loop works on a snapshot, so a listener added during
	 * it is not told of that event.
	 */
	private final List<ManagedChannelRepositoryListener> mListeners = new CopyOnWriteArrayList<ManagedChannelRepositoryListener>();

	public void addListener(ManagedChannelRepositoryListener pListener) {
		mListeners.add(pListener);
	}

	@Override
	public NotifChannel addClient(String pChannelName, boolean pCreateChannel, NotifClient pClient)
			throws NotifConnectException {
		// The counter is made only after the parent call returns; if that call throws
		// NotifConnectException, no counter exists and no listener is told.
		NotifChannel c = super.addClient(pChannelName, pCreateChannel, pClient);
		NetworkCounter counter = new NetworkCounter();
		// Adding the same client again replaces its counter with a new one.
		mCounters.put(pClient, counter);
		for (ManagedChannelRepositoryListener l : mListeners) {
			l.onAddedCounter(counter, pClient.getClientPath());
		}
		return c;
	}

	@Override
	public void removeClient(NotifChannel pChannel, NotifClient pClient) {
		super.removeClient(pChannel, pClient);
		NetworkCounter counter = mCounters.remove(pClient);
		// Listeners are told only when a counter was registered, so removing an unknown client, or
		// removing one twice, notifies nobody.
		if (counter != null) {
			for (ManagedChannelRepositoryListener l : mListeners) {
				l.onRemovedCounter(counter, pClient.getClientPath());
			}
		}
	}

	@Override
	public void onReceived(Message pMessage, NotifClient pClient) {
		mGlobalInbound.count(pMessage);
		// Both directions go into one per-client counter; only the global counters keep inbound
		// and outbound apart.
		count(pMessage, pClient);
	}

	@Override
	public void onSent(Message pMessage, NotifClient pClient) {
		mGlobalOutbound.count(pMessage);
		count(pMessage, pClient);
	}

	private void count(Message pMessage, NotifClient pClient) {
		NetworkCounter counter = mCounters.get(pClient);
		// A message of a client with no counter, before it is added or after it is removed, is
		// counted only globally.
		if (counter != null) {
			counter.count(pMessage);
		}
	}

	public NetworkCounter getGlobalInboundCounter() {
		return mGlobalInbound;
	}

	public NetworkCounter getGlobalOutboundCounter() {
		return mGlobalOutbound;
	}

	public int getNbSenders() {
		int n = 0;
		for (NotifClient c : mCounters.keySet()) {
			if (c.isSender()) {
				n++;
			}
		}
		return n;
	}

	public int getNbReceivers() {
		// Every registered client that is not a sender counts as a receiver: 5 clients with 2
		// senders give 3.
		return mCounters.size() - getNbSenders();
	}

	public int getNbChannels() {
		// Counts the channels the parent repository holds, whether or not they have clients with
		// counters.
		return getAllChannels().size();
	}

}
