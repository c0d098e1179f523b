package com.syvetia.icomp.comm.notif;

import java.io.IOException;

/**
 * The notif protocol on one connection, seen from the server (accept, ack, nack) and from a client
 * (connect); both sides read and send messages.
 *
 * @see ProtocolHandler
 */
public interface TransportProtocol {

	/**
	 * Reads the header a client sends when it connects.
	 */
	ClientInfo accept() throws IOException;

	/**
	 * Accepts the connection of the client.
	 */
	void ackConnection() throws IOException;

	/**
	 * Refuses the connection of the client with an error code and message.
	 */
	void nackConnection(int pErrorCode, String pErrorMessage) throws IOException;

	/**
	 * Connects a client and waits for the reply of the server.
	 */
	ServerInfo connect(ClientInfo pInfo) throws IOException, NotifConnectException, InterruptedException;

	/**
	 * Reads the next message, <code>null</code> at the end of the stream.
	 */
	Message read() throws IOException;

	/**
	 * Sends a message.
	 */
	void send(Message pMessage) throws IOException;

	/**
	 * Sends a keep-alive message.
	 */
	void sendKeepAlive() throws IOException;

}
