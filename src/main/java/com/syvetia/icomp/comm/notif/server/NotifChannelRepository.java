package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.NotifConnectException;

/**
 * This class manages the creation of channels
 */
public interface NotifChannelRepository {
	/**
	 * Adds a new client to this repository and to a channel. The channel is created when
	 * it does not yet exist.
	 * 
	 * @param pChannelName	The channel name
	 * @param pCreateChannel
	 * 						When <code>true</code>, this method will automatically create 
	 * 						the channel if no channel exists yet with this name. Otherwise,
	 * 						unknown channel names will result in an exception.
	 * @param pClient		The client to open a channel for.
	 * @return				The selected channel
	 * @throws NotifConnectException
	 * 						When channel name is invalid or a client with same identifier
	 * 						is already connected.
	 */
    NotifChannel addClient(String pChannelName, boolean pCreateChannel, NotifClient pClient) throws NotifConnectException;

    /**
     * Removes a client from the repository and from the given channel.
     * 
     * @param pChannel	The channel of the client, must be the result of a previous
     * 					call to {@link #addClient(String, boolean, NotifClient)}.
     * @param pClient	The client
     */
    void removeClient(NotifChannel pChannel, NotifClient pClient);
    
    /**
     * Resets the repository. All active connections are closed.
     */
    void reset();
    
    /**
     * Retrieves the channel for the given name.
     * 
     * @param pName	The channel name.
     * @return	The channel or <code>null</code> if no such channel exists.
     */
    NotifChannel getChannel(String pName);
}
