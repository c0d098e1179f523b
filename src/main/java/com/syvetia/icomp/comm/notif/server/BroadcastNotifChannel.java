/*
 * Implements a channel that hands each published message to every registered client, in the order
 * they were added. Duplicate client ids are refused. Every method except getName synchronizes on
 * the channel, so publish holds the lock while it calls send on each client. A failure on one
 * client is logged and does not stop delivery to the rest.
 */
package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class implements a broadcast channel, everything is sent to the clients.
 */
public class BroadcastNotifChannel implements NotifChannel {
	/**
	 * Platform logger.
	 */
	protected static final Logger LOGGER = Logger.getLogger();

	/**
	 * Constructor.
	 * 
	 * @param pName
	 *            The name.
	 */
	public BroadcastNotifChannel(String pName) {
		// Assertions
		Assert.notNull(pName, "The name of the channel may not be null.");

		// Members
		mName = pName;
		// The list gives publish its delivery order, and the set gives a fast duplicate-id check.
		// addClient and removeClient keep the two in step.
		mClients = new ArrayList<NotifClient>();
		mClientIds = new HashSet<String>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return mName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void publish(Message pMessage) {
		// Assertions
		Assert.notNull(pMessage, "The message may not be null.");

		// Publish
		for (NotifClient nc : mClients) {
			// Exceptions are caught per client, so one broken client cannot stop delivery to those
			// after it in the list.
			try {
				nc.send(pMessage);
			}
			catch (Exception e) {
				LOGGER.warn("Error while sending a message.", e);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean addClient(NotifClient pClient) {
		// Assertions
		Assert.notNull(pClient, "The client may not be null.");

		// Add client
		String clientId = pClient.getClientId();
		// A null id also falls through to the warning and returns false. If two clients both have
		// id "a", the second add returns false.
		if (clientId != null && !mClientIds.contains(clientId)) {
			mClients.add(pClient);
			mClientIds.add(clientId);
			return true;
		}

		// Duplicate client identifier
		LOGGER.warn(
				"Client %s is already connected to channel %s. Channel does"
						+ " not allow multiple clients with same identifier.",
				clientId, getName());
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void removeClient(NotifClient pClient) {
		// Assertions
		Assert.notNull(pClient, "The client may not be null.");

		// Remove client
		if (mClients.remove(pClient)) {
			// The id is dropped only if this exact instance was in the list. Removing an
			// unregistered client that shares an id leaves the registered client's id in place.
			mClientIds.remove(pClient.getClientId());
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized NotifClient[] getClients() {
		// Returns a snapshot array, so clients added or removed later are not reflected in it.
		return mClients.toArray(new NotifClient[mClients.size()]);
	}

	private final String mName;
	private final List<NotifClient> mClients;
	private final Set<String> mClientIds;
}
