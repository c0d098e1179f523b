package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.Message;

/**
 * This interface implements a channel
 */
public interface NotifChannel {
	/**
	 * @return The channel name.
	 */
	String getName();

	/**
	 * Sends the message to the clients of this channel.
	 * 
	 * @param pMessage The message to send.
	 */
	void publish(Message pMessage);

	/**
	 * Adds a client to this channel.
	 * 
	 * @param pClient The client.
	 * @return		  <code>true</code> if added, <code>false</code> otherwise.
	 */
	boolean addClient(NotifClient pClient);

	/**
	 * Removes a client from this channel.
	 * 
	 * @param pClient The client to remove.
	 */
	void removeClient(NotifClient pClient);

	/**
	 * @return The clients of this channel.
	 */
	NotifClient[] getClients();
}
