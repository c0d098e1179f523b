package com.syvetia.icomp.comm.notif.server;

import com.syvetia.icomp.comm.notif.monitor.NotifMessageInspector;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.io.ChannelStreamAcceptor;
import com.syvetia.icomp.core.service.AbstractActiveService;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Required;

/**
 * This class implements the server side of Notif. Notif is an asynchronous
 * messaging protocol very much like JMS. A message consists of an identifying
 * string (i.e. the message type), and a binary array (a byte array) containing
 * arbitrary data. A very simple protocol handles communication between a client
 * and the server.
 */
// TODO Remove client when inactive for some time.
// TODO Implement endpoints, i.e. internal publishers.
public class NotifServer extends AbstractActiveService {
	/**
	 * This port value is not used here; the acceptor supplies the real endpoint.
	 */
	public static final int DEFAULT_PORT = 10998;
	/**
	 * Each client's outbound queue holds at most this many messages (32768) before the client is
	 * closed.
	 */
	public static final int DEFAULT_MESSAGE_LIMIT = 32 * 1024; // 32k

	/**
	 * Sets the channel acceptor.
	 * 
	 * @param pAcceptor
	 *            The acceptor device.
	 */
	public void setAcceptor(ChannelStreamAcceptor pAcceptor) {
		// Assertions
		Assert.notNull(pAcceptor, "The acceptor may not be null.");

		// Set acceptor
		mAcceptor = pAcceptor;
	}

	/**
	 * Sets the message limit, i.e. the size of the message queue for an output
	 * channel.
	 * 
	 * @param pMessageLimit
	 *            The limit.
	 */
	public void setMessageLimit(int pMessageLimit) {
		// Assertions
		Assert.isTrue(pMessageLimit > 0, "The limit is not valid.");

		// Set properties
		mMessageLimit = pMessageLimit;
	}

	/**
	 * Sets the keep-alive period.
	 * 
	 * @param pKeepAlivePeriod the keep alive period.
	 */
	public void setKeepAlivePeriod(long pKeepAlivePeriod) {
		// The value is in milliseconds and is the timeout for each poll in the client's send loop;
		// it is not checked here.
		mKeepAlivePeriod = pKeepAlivePeriod;
	}

	/**
	 * Sets the properties.
	 * 
	 * @param pProperties
	 *            The properties.
	 */
	public void setProperties(Properties pProperties) {
		// Assertions
		Assert.notNull(pProperties, "The properties may not be null.");

		// Set properties
		mProperties = pProperties;
	}

	/**
	 * Sets the channel repository.
	 * 
	 * @param pRepository The repository.
	 */
	@Required
	public void setChannelRepository(NotifChannelRepository pRepository) {
		mChannelRepository = pRepository;
	}

	/**
	 * Sets the message inspectors.
	 * 
	 * @param pInspectors The inspectors.
	 */
	public void setMessageInspectors(List<NotifMessageInspector> pInspectors) {
		mMessageInspectors = pInspectors;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();

		// Assertions
		Assert.notNull(mProperties, "The properties are not set.");
		Assert.notNull(mAcceptor, "The acceptor is not set.");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		try {
			// Open acceptor
			mAcceptor.open();
			// The acceptor is opened inside the try, so a failure to open goes through the
			// exception handler and the stop path.
			getLogger().info("NotifServer %s listening on %s.", getName(), mAcceptor);

			// Accept clients
			try {
				while (true) {
					// Accept client
					ChannelStream stream = mAcceptor.accept();
					// A failure to start one client closes only that stream; the server keeps
					// accepting.
					try {
						// Create client and start threads
						NotifClient nc = startClient(stream);
						nc.open();
					}
					catch (Exception e) {
						// Client failed, close and continue...
						getLogger().warn("NotifServer %s was unable to create client.", e, getName());
						// If close() throws here, the exception leaves the accept loop and the
						// outer handler stops the server.
						stream.close();
					}
				}
			}
			catch (InterruptedIOException e) {
				// doStop closes the acceptor, so a blocked accept() is expected to end with
				// InterruptedIOException, which is the normal way to stop.
				getLogger().info("Thread interrupted. Stopping...", e);
				if (mAcceptor.isOpen()) {
					mAcceptor.close();
				}
				internalStop();
			}
		}
		catch (Exception e) {
			getExceptionHandler().handle(this, "NotifServer %s failure.", e, getName());
			if (mAcceptor.isOpen()) {
				// closeAcceptor logs close errors instead of throwing, so internalStop still runs.
				closeAcceptor();
			}
			internalStop();
		}

		// Close all clients on all channels
		mChannelRepository.reset();
	}

	/**
	 * Starts a client.
	 * 
	 * @param pStream
	 *            The stream.
	 * @return	The client.
	 * @throws IOException
	 * 			When an I/O error occurs.
	 */
	protected NotifClient startClient(ChannelStream pStream) throws IOException {
		// The message limit and keep-alive period are read at accept time, so changing them
		// affects only clients that connect later.
		return new  NotifClient(mChannelRepository, pStream, mMessageLimit, mKeepAlivePeriod, mMessageInspectors);
	}

	/**
	 * Closes the stream acceptor.
	 */
	private void closeAcceptor() {
		try {
			mAcceptor.close();
		}
		catch (IOException e) {
			getLogger().warn("Exception while closing the acceptor.", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doStop() throws Exception {
		closeAcceptor();
	}

	private ChannelStreamAcceptor mAcceptor;
	private int mMessageLimit = DEFAULT_MESSAGE_LIMIT;
	private Properties mProperties;
	private NotifChannelRepository mChannelRepository;
	private List<NotifMessageInspector> mMessageInspectors;
	/**
	 * This defaults to 0; the setter does not validate the value.
	 */
	long mKeepAlivePeriod;
}
