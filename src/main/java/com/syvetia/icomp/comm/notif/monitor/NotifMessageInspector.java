package com.syvetia.icomp.comm.notif.monitor;

import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.comm.notif.server.NotifClient;

/**
 * Sees every message the notif server receives from a client and sends to a client.
 */
public interface NotifMessageInspector {

	/**
	 * Called when a message is received from a client.
	 */
	void onReceived(Message pMessage, NotifClient pClient);

	/**
	 * Called when a message has been sent to a client.
	 */
	void onSent(Message pMessage, NotifClient pClient);

}
