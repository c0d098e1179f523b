package com.syvetia.icomp.comm.notif;

/**
 * Interface for notif channel clients.
 */
public interface ChannelClient {

	/**
	 * Name of the notif channel this client connects to.
	 */
	String getChannel();

}
