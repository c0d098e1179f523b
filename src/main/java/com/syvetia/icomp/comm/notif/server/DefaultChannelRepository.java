package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.NotifConnectException;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class implements the default channel repository.
 */
public class DefaultChannelRepository implements NotifChannelRepository {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized NotifChannel addClient(String pChannelName, boolean pCreateChannel, NotifClient pClient)
			throws NotifConnectException {
        // Assertions
        Assert.notNull(pChannelName, "The name may not be null.");

        // Channel creation
        NotifChannel c = mChannels.get(pChannelName);
        // An unknown name either fails or creates the channel, depending on pCreateChannel; the
        // lookup and the creation share one lock, so two clients cannot create the same channel
        // twice.
        if ( c == null ) {
        	if ( !pCreateChannel ) {
        		throw new NotifConnectException(String.format("Invalid channel name %s.", pChannelName));
        	}
        	
        	// Create channel
        	c = createChannel(pChannelName);
        	mChannels.put(pChannelName, c);
        	Logger.getLogger().info("NotifServer creating channel %s.", pChannelName );
        }

        // Add client to channel
        if ( !c.addClient(pClient) ) {
        	// The new channel stays registered even when the client is rejected, so a channel can
        	// exist with no clients in it.
        	throw new NotifConnectException(
        			String.format("Cannot add duplicate client %s to channel %s.", 
        					pClient.getClientId(), pChannelName));
        }
        
        // Add to common list
        mClients.add(pClient);

        return c;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
        // Close all clients
        List<NotifClient> clients;
        // The clients are copied under the lock and closed outside it, so close() and
        // removeClient, which takes the lock again, can run without holding it for the whole loop.
        synchronized (this) {
        	clients = new ArrayList<NotifClient>(mClients);
        }
        for ( NotifClient nc : clients ) {
        	nc.close();
        	removeClient(nc.getChannel(), nc);
        }

        // Empty global list
        synchronized(this) {
        	// Channels are dropped only after their clients are removed; a client added during the
        	// loop is not closed.
        	mChannels.clear();
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void removeClient(NotifChannel pChannel, NotifClient pClient) {
        pChannel.removeClient(pClient);
        mClients.remove(pClient);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized NotifChannel getChannel(String pName) {
		return mChannels.get(pName);
	}

	/**
	 * Creates a channel with the given name. This method can be overridden
	 * to define other channel implementations.
	 * 
	 * @param pName The channel name.
	 * @return The channel implementation.
	 */
	protected NotifChannel createChannel(String pName) {
		return new BroadcastNotifChannel(pName);
	}
	
	/**
	 * @return All channels handled by this repository
	 */
	public synchronized Collection<NotifChannel> getAllChannels() {
		// The channels are returned as a copy taken under the lock.
		return new HashSet<NotifChannel>(mChannels.values());
	}
	
	private final Map<String, NotifChannel> mChannels = new HashMap<String, NotifChannel>();
	private final List<NotifClient> mClients = new ArrayList<NotifClient>();
}
