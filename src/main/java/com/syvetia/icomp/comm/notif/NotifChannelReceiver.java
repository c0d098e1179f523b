/*
 * Subscribes to a notif channel and republishes what arrives as events on an event bus. Setters
 * supply the bus, converter, channel, container, filter and stream. beforeStart checks them, opens
 * the stream and performs the protocol handshake, and run then reads messages in a loop until the
 * stream ends or an error stops it. doStop raises the shared mShutdown flag and closes the stream,
 * so run can tell a requested stop from a remote close.
 */
package com.syvetia.icomp.comm.notif;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventConverter;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.service.AbstractActiveService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A service receiving events from a notif channel. The received events are published on a specified event bus.
 * 
 * @see NotifChannelSender
 */
public class NotifChannelReceiver extends AbstractActiveService implements ChannelClient {

	private EventBus mEventBus;
	private EventConverter<String> mEventConverter;
	private String mChannel, mContainer, mFilter;
	/**
	 * Created anew in beforeStart, so each start begins with the flag cleared; only doStop sets
	 * it.
	 */
	private AtomicBoolean mShutdown;
	private ChannelStream mChannelStream;
	private TransportProtocol mProtocol;
	private ServerInfo mServerInfo;
	
	public NotifChannelReceiver() {
		setCategory(Service.Category.INPUT);
	}
	

	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event-bus may not be null.");
		mEventBus = pEventBus;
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

	
	public void setFilter(String pFilter) {
		Assert.notNull(pFilter, "The filter may not be null.");
		mFilter = pFilter;
	}
	

	public void setChannelStream(ChannelStream pChannelStream) {
		Assert.notNull(pChannelStream, "The channel stream may not be null.");
		mChannelStream = pChannelStream;
	}
	
	
	/**
	 * Overridable factory, called once per start after the stream is opened, because it needs the
	 * stream's input and output.
	 */
	protected TransportProtocol createProtocol() throws IOException {
		return new ProtocolHandler(mChannelStream.getInputStream(), mChannelStream.getOutputStream());
	}
	

	@Override
	protected void beforeStart() throws Exception {
		Assert.notNull(mChannel, "The channel must be given.");
		Assert.notNull(mChannelStream, "The channel stream must be given.");
		Assert.notNull(mEventBus, "The event-bus must be given.");
		Assert.notNull(mEventConverter, "The event converter must be given.");
		Assert.notNull(mFilter, "The filter must be given.");
		mShutdown = new AtomicBoolean();
		getLogger().info("NotifChannelReceiver %s connecting to %s.", getName(), mChannelStream);
		mChannelStream.open();
		// Closing the stream on any connect failure, such as a handshake timeout or a rejected
		// connection, leaves no open stream behind; the exception then propagates and
		// super.beforeStart is skipped.
		try {
			mProtocol = createProtocol();
			mServerInfo = mProtocol.connect(new ClientInfo(mChannel, mContainer, mFilter));
		} catch(Exception e) {
			mChannelStream.close();
			throw e;
		}
		super.beforeStart();
	}

	
	@Override
	public void run() {
		Message event;
		String xml;
		byte[] data;
		Event received;
		try {
			do {
				try {
					// read
					event = mProtocol.read();
					// A null message means the stream ended cleanly between messages; it is
					// treated as an error only when doStop has not set the flag.
					if (event == null) {
						if (!mShutdown.get()) {
							getLogger().error("Connection closed by remote host.");
							internalStop();
						}
						return;
					}
					// Keep-alive messages carry only a filler body and are dropped before
					// conversion.
					if (event.getType().equals(ProtocolHandler.KEEP_ALIVE))
						continue;
					// convert
					data = event.getData();
					xml = new String(data, "utf-8");
					getLogger().debug("Received on channel %s: %s", mChannel, xml);
					received = mEventConverter.toEvent(xml);
					// publish
					mEventBus.publish(received);
				} catch(SocketException e) {
					getLogger().info("Socket exception. stopping...", e);
					if (!mShutdown.get())
						internalStop();
					break;
				} catch(Exception e) {
					// The loop continues only when the exception handler returns true; otherwise
					// the service stops.
					if (!getExceptionHandler().handle(this, "NotifChannelReceiver %s was unable to receive event.", e, getName())) {
						internalStop();
						break;
					}
				}
			} while(true);
		} finally {
			try {
				// Runs on every exit from the loop, so the stream is closed here even when doStop
				// has already closed it.
				mChannelStream.close();
			} catch(IOException e) {
				getExceptionHandler().handle(this, "NotifChannelReceiver %s was unable to close socket.", e, getName());
			}
		}
	}

	
	@Override
	protected void doStop() throws Exception {
		mShutdown.set(true);
		try {
			mChannelStream.close();
		} catch(IOException e) {
			getExceptionHandler().handle(this, "NotifChannelReceiver %s was unable to close socket.", e, getName());
		}
	}

}
