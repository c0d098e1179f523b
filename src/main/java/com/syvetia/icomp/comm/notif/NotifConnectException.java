package com.syvetia.icomp.comm.notif;

/**
 * An exception thrown, if an exception occurs when connecting to a notif server.
 */
public class NotifConnectException extends Exception {

	/**
	 * Thrown by ProtocolHandler.connect when the server replies with a non-zero result; the
	 * message is the body the server sent.
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * Construct a NotifConnectException with a detail message and a causing 
	 * exception.
	 * 
	 * @param pMessage the detail message.
	 * @param pCause the causing exception.
	 */
	public NotifConnectException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	/**
	 * Construct a NotifConnectException with a detail message.
	 * @param pMessage the detail message.
	 */
	public NotifConnectException(String pMessage) {
		super(pMessage);
	}

	/**
	 * Construct a NotifConnectException with a cause.
	 * @param pCause the causing exception.
	 */
	public NotifConnectException(Throwable pCause) {
		super(pCause);
	}

}
