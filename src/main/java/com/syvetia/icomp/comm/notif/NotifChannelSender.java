/*
 * Sends queued events to a notif channel as messages whose type is the event's container and whose
 * body is the converter's text in UTF-8. beforeStart opens the stream and connects with the "*"
 * filter, which marks the client as a sender. Unless the service is passive, it also starts a
 * thread that drains incoming messages. doProcess runs once per queued event and sends each event
 * that passes the optional container filter, and afterStop closes the stream.
 */
package com.syvetia.icomp.comm.notif;

import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventConverter;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.net.SocketException;

/**
 * A service that processes events in queue and sends them to all clients connected to a notif channel on a configured host.
 * 
 * @see NotifChannelReceiver
 */
public class NotifChannelSender extends AbstractActiveEventQueueService implements ChannelClient {

	private EventConverter<String> mEventConverter;
	private String mChannel, mContainer, mFilter;
	private ChannelStream mChannelStream;
	private TransportProtocol mProtocol;

	
	public NotifChannelSender() {
		setCategory(Service.Category.OUTPUT);
	}
	
	
	public void setEventConverter(EventConverter<String> pEventConverter) {
		Assert.notNull(pEventConverter, "The event-converter may not be null.");
		mEventConverter = pEventConverter;
	}
	

	public String getChannel() {
		return mChannel;
	}

	public void setChannel(String pChannel) {
		Assert.notNull(pChannel, "The channel may not be null.");
		mChannel = pChannel;
	}

	
	public void setContainer(String pContainer) {
		Assert.notNull(pContainer, "The container may not be null.");
		mContainer = pContainer;
	}

	
	/**
	 * Unlike the other setters this accepts null, which turns off filtering in doProcess; the
	 * value is never sent to the server.
	 */
	public void setFilter(String pFilter) {
		mFilter = pFilter;
	}
	
	
	public void setChannelStream(ChannelStream pChannelStream) {
		Assert.notNull(pChannelStream, "The channel stream may not be null.");
		mChannelStream = pChannelStream;
	}
	

	protected TransportProtocol createProtocolHandler() throws IOException {
		return new ProtocolHandler(mChannelStream.getInputStream(), mChannelStream.getOutputStream());
	}
	
	
	@Override
	protected void beforeStart() throws Exception {
		Assert.notNull(mChannel, "The channel must be given.");
		Assert.notNull(mChannelStream, "The channel stream must be given.");
		Assert.notNull(mEventConverter, "The event converter must be given.");
		getLogger().info("NotifChannelSender %s connecting to %s.", getName(), mChannelStream);
		mChannelStream.open();
		try {
			mProtocol = createProtocolHandler();
			// The handshake always sends "*" so the server sees a sender, whatever mFilter holds.
			mProtocol.connect(new ClientInfo(mChannel, mContainer, ProtocolHandler.ANY_FILTER));
			if (!isPassive()) {
				// Reads until end of stream: keep-alives are ignored and other message types are
				// only logged. End of stream or a read error stops the service, but only if it is
				// still started.
				Runnable fr = new Runnable() {
					public void run() {
						Message m;
						try {
							do {
								m = mProtocol.read();
								if ((m != null) && !m.getType().equals(ProtocolHandler.KEEP_ALIVE)) {
									getLogger().warn("Message %s received on NotifChannelSender %s.", m.getType(), getName());
								}
							} while (m != null);
							if (isStarted()) {
								getLogger().error("Connection closed by remote host.");
								stop();
							}
						} catch(IOException e) {
							if (isStarted()) {
								getLogger().error("Error while reading for input.", e);
								stop();
							}
						}
					}
				};
				new Thread(fr, "KeepAliveReaderThread").start();
			}
		} catch(Exception e) {
			// Any failure during the handshake or the thread start closes the stream before
			// rethrowing, so super.beforeStart runs only after a successful connect.
			mChannelStream.close();
			throw e;
		}
		super.beforeStart();
	}


	@Override
	protected void doProcess(Event pEvent) {
		try {
			// get container
			String container = pEvent.getContainer();
			// filter (if necessary)
			if ((mFilter != null) && !mFilter.equals(container)) {
				getLogger().debug("Channel sender %s ignores event %s because emitted by another container.", getName(), pEvent);
				return;
			}
			// convert
			String xml = mEventConverter.fromEvent(pEvent);
			// create message
			Message event = new Message(container, xml.getBytes("utf-8"));
			// send to output
			getLogger().debug("Sending on channel %s: %s", mChannel, xml);
			mProtocol.send(event);
		} catch(SocketException e) {
			// A socket failure stops the service instead of being reported as a processing
			// failure, unlike every other exception below.
			getLogger().warn("Socket exception while sending message. Stopping...", e);
			internalStop();
		} catch(Exception e) {
			throw processingFailed("Unable to send event.", e);
		}
	}

	
	@Override
	protected void afterStop() {
		super.afterStop();
		try {
			mChannelStream.close();
		} catch(IOException e) {
			getExceptionHandler().handle(this, "Unable to close socket of NotifChannelSender %s.", e, getName());
		}
	}

}
