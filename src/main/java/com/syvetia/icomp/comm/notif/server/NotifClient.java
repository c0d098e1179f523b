package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.ClientInfo;
import com.syvetia.icomp.comm.notif.Message;
import com.syvetia.icomp.comm.notif.NotifConnectException;
import com.syvetia.icomp.comm.notif.ProtocolHandler;
import com.syvetia.icomp.comm.notif.TransportProtocol;
import com.syvetia.icomp.comm.notif.monitor.NotifMessageInspector;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This class implements a client that connected to the server.
 */
// TODO This class may need some decoupling (client for server, publisher, consumer ...)
public class NotifClient {
	/**
	 * The error value to use when rejecting a connection because an error
	 * occurred during validation of the connection.
	 */
	public static final int VALIDATION_ERROR_CODE = 100;
	/**
	 * Path prefix for clients that are senders
	 */
	public static final String RECEIVED = "received";
	
	/**
	 * Path prefix for clients that are receivers
	 */
	public static final String SENT = "sent";

	/**
	 * Platform logger.
	 */
	protected static final Logger LOGGER = Logger.getLogger();

	/**
	 * Constructor.
	 * 
	 * @param pChannels
	 *            The channels
	 * @param pStream
	 *            The socket
	 * @param pMessageLimit
	 *            The number of elements to keep in queue
	 * @param pKeepAlivePeriod
	 *            The keep alive period
	 * @param pInspectors
	 *            The message inspectors
	 */
	public NotifClient(NotifChannelRepository pChannels, ChannelStream pStream, int pMessageLimit,
			long pKeepAlivePeriod, List<? extends NotifMessageInspector> pInspectors) {
		// Assertions
		Assert.notNull(pChannels, "The channels may not be null.");
		Assert.notNull(pStream, "The stream may not be null.");

		// Members
		mChannels = pChannels;
		mStream = pStream;
		mKeepAlivePeriod = pKeepAlivePeriod;
		// The queue is bounded by pMessageLimit, which must be positive; when it is full,
		// send(Message) closes the client.
		mMessages = new LinkedBlockingQueue<Message>(pMessageLimit);
		// The inspector list is copied, so later changes to the caller's list have no effect; null
		// is treated as no inspectors.
		mInspectors = (pInspectors != null) ? new LinkedList<NotifMessageInspector>(pInspectors)
				: new LinkedList<NotifMessageInspector>();

		// Client threads
		String info = pStream.toString();
		mInput = new Thread(new Runnable() {
			public void run() {
				// The receiver reads only after the handshake and registration succeed; if
				// initialize fails, it has already disposed of the connection.
				if (initialize()) {
					receive();
				}
			}
		}, "NotifClient-Receiver-" + info);
		// The sender starts before the receiver in open(), so it can poll while the handshake is
		// still running; it checks mInitialized before using mProtocol.
		mOutput = new Thread(new Runnable() {
			public void run() {
				send();
			}
		}, "NotifClient-Sender-" + info);
	}

	/**
	 * Sets the passive mode.
	 * 
	 * @param pPassive
	 *            passive or not
	 */
	public void setPassive(boolean pPassive) {
		mPassive = pPassive;
	}

	/**
	 * @return Whether the client is passive or not.
	 */
	public boolean isPassive() {
		return mPassive;
	}

	/**
	 * @return The client identifier.
	 */
	public String getClientId() {
		return mClientId;
	}

	/**
	 * @return The client path or <code>null</code> if not connected.
	 */
	public String[] getClientPath() {
		return mClientPath;
	}

	/**
	 * @return The channel name or <code>null</code> if not connected.
	 */
	private String getChannelName() {
		return (mChannel != null) ? mChannel.getName() : null;
	}

	/**
	 * @return The channel or <code>null</code> if not connected.
	 */
	public NotifChannel getChannel() {
		return mChannel;
	}

	/**
	 * @return Whether the client is a sender (<code>true</code>), or a receiver
	 *         (<code>false</code>).
	 */
	public boolean isSender() {
		Assert.notNull(mClientInfo, "Cannot call isSender when client is not connected");
		// A filter of "*" marks a sender; send(Message) never queues messages for such clients.
		return "*".equals(mClientInfo.getFilter());
	}

	/**
	 * @param pChannelName The channel name
	 * @return The client path.
	 */
	protected String[] generateClientPath(String pChannelName) {
		Assert.notNull(mClientInfo, "Cannot call generateClientPath when client is not connected");
		
		// The path is {direction, channel, container}, e.g. {"received","news","hostA"} for a
		// sender on channel news.
		String[] part = { (mClientInfo.isSender() ? RECEIVED : SENT), pChannelName, mClientInfo.getContainer() };
		return part;
	}

	/**
	 * Starts the receive and send threads. If passive, does nothing.
	 */
	public void open() {
		// A passive client has no threads; only close() ends its stream.
		if (!mPassive) {
			mOutput.start();
			mInput.start();
		}
	}

	/**
	 * Closes the underlying stream. This method can be used to force the close
	 * of a passive client.
	 */
	public void close() {
		if (mStream.isOpen()) {
			try {
				mStream.close();
			}
			catch (IOException e) {
				LOGGER.warn("Exception while closing input stream for client %s (%s) on channel %s.", e, mStream,
						mClientId, getChannelName());
			}
		}
	}

	/**
	 * Disposes (cleanup) the client connection.
	 */
	private void dispose() {
		try {
			// Close stream
			try {
				// The sender thread is interrupted and given up to JOIN_TIME_OUT ms (1 s) to
				// finish, and the stream is closed even if the join fails.
				if (!mPassive) {
					mOutput.interrupt();
					mOutput.join(JOIN_TIME_OUT);
				}
			}
			finally {
				mStream.close();
			}
		}
		catch (Exception e) {
			LOGGER.error("Unable to close socket for client %s (%s) on channel %s.", e, mStream, mClientId,
					getChannelName());
		}

		// Cleanup
		if (mChannel != null) {
			mChannels.removeClient(mChannel, this);
		}
	}

	/**
	 * Creates the protocol handler. This method can be overridden to handle
	 * a different protocol.
	 * 
	 * @return	The protocol handler.
	 * @throws IOException
	 * 			When an error occurs creating the stream.
	 */
	protected TransportProtocol createProtocolHandler() throws IOException {
		return new ProtocolHandler(mStream.getInputStream(), mStream.getOutputStream());
	}
	
	/**
	 * Initializes the client connection.
	 * 
	 * @return <code>true</code> if successful, <code>false</code> otherwise.
	 */
	public boolean initialize() {
		try {
			// Create protocol
			mProtocol = createProtocolHandler();
			mClientInfo = mProtocol.accept();
			mClientPath = generateClientPath(mClientInfo.getChannel());
			mClientId = mClientInfo.getClientId();

			// Register
			try {
				// pCreateChannel is true, so unknown channels are created; the only rejection is a
				// duplicate client identifier.
				mChannel = mChannels.addClient(mClientInfo.getChannel(), true, this);
			}
			catch (NotifConnectException e) {
				// We cannot create the channel, reject and close the connection...
				LOGGER.error("Connection refused for client %s.", e, mClientInfo.getClientId());
				// The peer is told why it was refused before the stream is closed.
				mProtocol.nackConnection(VALIDATION_ERROR_CODE, e.getMessage());
				dispose();
				return false;
			}

			// Info
			mProtocol.ackConnection();
		}
		catch (IOException e) {
			LOGGER.error("Error initializing the client %s.", e, mStream);
			dispose();
			return false;
		}

		// OK
		mInitialized = true;
		return true;
	}

	/**
	 * Receives the messages sent to a channel for a client. This method must be
	 * used on the inbound stream of the connection.
	 * 
	 */
	public void receive() {
		LOGGER.info("Client %s (%s) connected on channel %s with filter %s.", mStream, mClientId, getChannelName(),
				mClientInfo.getFilter());

		// Publish received messages. I/O will be closed by stream.
		try {
			Message received;
			// A null from read() marks the end of the stream; each message is passed to the
			// inspectors before it is published, including back to this client's own channel.
			while ((received = mProtocol.read()) != null) {
				onReceived(received);
				mChannel.publish(received);
			}
		}
		catch (Exception e) {
			LOGGER.error("Error receiving events from client %s on channel %s.", e, mClientId, getChannelName());
		}

		// Disconnected
		dispose();
		LOGGER.info("Client %s (%s) disconnected from channel %s with filter %s.", mStream, mClientId, getChannelName(),
				mClientInfo.getFilter());
	}

	/**
	 * Sends messages to the client.
	 */
	public void send() {
		// Publish and wait for messages
		Message m = null;
		while (true) {
			try {
				// Read message. When timed out: send keep-alive, so the peer knows we are still alive.
				// Field <code>mInitialized</code> can be <code>false</code> when send() was called
				// when the connection was initializing.
				m = mMessages.poll(mKeepAlivePeriod, TimeUnit.MILLISECONDS);
				// A timeout means no traffic for mKeepAlivePeriod ms, so a keep-alive is sent
				// instead, but only once the handshake is done.
				if (m == null) {
					if (mInitialized) {
						mProtocol.sendKeepAlive();
						LOGGER.debug("Sent keep alive to client %s (%s) on channel %s with filter %s.", mStream,
								mClientId, getChannelName(), mClientInfo.getFilter());
					}
					continue;
				}
				// The EOF marker from sendEofMessage is turned into an interrupt, so it follows
				// the same shutdown path as a thread interrupt.
				if (m.getType().equals(EOF)) {
					throw new InterruptedException("EOF Message received.");
				}

				// Send it, except when not yet initialized (i.e. still in <code>initialize()</code>
				// at this point in time the protocol handler might not be initialized).
				if (mInitialized) {
					mProtocol.send(m);
					onSent(m);
				}
			}
			catch (SocketException e) {
				// A socket error on a closed stream ends the loop; on an open stream the error is
				// logged and sending goes on.
				if (!mStream.isOpen()) {
					break;
				}

				// Normal error
				LOGGER.warn("Error while sending a message to client %s (%s) on channel %s.", e, mStream, mClientId,
						getChannelName());
			}
			catch (IOException e) {
				LOGGER.warn("Error while sending a message to client %s (%s) on channel %s.", e, mStream, mClientId,
						getChannelName());
			}
			catch (InterruptedException e) {
				// The interrupt path closes the stream, which also makes the receiver's read()
				// fail, so both threads stop.
				try {
					// Close the inbound stream
					if (mStream.isOpen()) {
						mStream.close();
					}
					break;
				}
				catch (IOException e1) {
					LOGGER.warn("Exception while closing output stream of client %s (%s) on channel %s.", e1, mStream,
							mClientId, getChannelName());
				}
				break;
			}
		}
	}

	/**
	 * Sends a single message to the client.
	 * 
	 * @param pMessage
	 *            The message to send
	 * @throws IOException
	 *             When an error occurs.
	 */
	public void send(Message pMessage) throws IOException {
		// Send
		if (mStream.isOpen() && !"*".equals(mClientInfo.getFilter())) {
			// Filter
			if (pMessage.getType().equals(mClientInfo.getFilter())) {
				// Messages whose type equals the client's filter are dropped, so the filter
				// excludes a type rather than selecting one.
				return;
			}

			// Queue message for sending
			if (mMessages.offer(pMessage)) {
				// offer never blocks, so a slow client cannot stall publish(), which holds the
				// channel lock.
				return;
			}

			// Queue is full, close client (its read was stuck)
			try {
				// When the queue is full, the input is closed; the receiver then stops and runs
				// dispose(), and the message is lost.
				mStream.getInputStream().close();
			}
			catch (IOException e) {
				LOGGER.warn("Exception while closing input stream of client %s (%s) on channel %s.", e, mStream,
						mClientId, getChannelName());
			}
		}
	}

	/**
	 * Sends an EOF message to this client. This will force the termination of
	 * the client connection (sending case).
	 */
	public void sendEofMessage() {
		try {
			// Note: we must never use offer, the receiving threads might block
			// while trying to send the ack-connection message, filling the message queue
			// and blocking on it too =>   blocking one another...
			mMessages.put(new Message(EOF, new byte[0]));
		}
		catch (InterruptedException e) {
			LOGGER.info("Interrupted while posting EOF message for client %s (%s) on channel %s.", e, mStream,
					mClientId, getChannelName());
		}
	}

	/**
	 * Executes the post-receive processing.
	 * 
	 * @param pMessage
	 *            The message.
	 */
	private void onReceived(Message pMessage) {
		for (NotifMessageInspector inspector : mInspectors) {
			inspector.onReceived(pMessage, this);
		}
	}

	/**
	 * Executes the post-sent processing.
	 * 
	 * @param pMessage
	 *            The message.
	 */
	private void onSent(Message pMessage) {
		for (NotifMessageInspector inspector : mInspectors) {
			inspector.onSent(pMessage, this);
		}
	}

	/**
	 * This is the timeout in milliseconds for joining the sender thread in dispose().
	 */
	private static final int JOIN_TIME_OUT = 1000;

	// Use a recognizable message as marker
	private static final String EOF = "EOF";

	// Members
	private final NotifChannelRepository mChannels;
	private final ChannelStream mStream;
	private TransportProtocol mProtocol;
	private String mClientId;
	private NotifChannel mChannel;
	private final LinkedBlockingQueue<Message> mMessages;
	private final Thread mInput;
	private final Thread mOutput;
	private boolean mPassive;
	private final long mKeepAlivePeriod;
	/**
	 * This is volatile because initialize() sets it on the receiver thread and send() reads it on
	 * the sender thread.
	 */
	private volatile boolean mInitialized;
	private final List<? extends NotifMessageInspector> mInspectors;
	private String[] mClientPath;
	private ClientInfo mClientInfo;
}
