/*
 * Reads a byte stream from a channel, or from a raw input file that replaces it, on a dedicated
 * daemon thread. It cuts the stream into frames that begin with a two-byte start pattern and
 * decodes each frame's big-endian payload using the message definition found by message id.
 * Decoded values are cached under definition name plus entry index, and only changed values are
 * passed, grouped by origin, to every variable handler; a PublishPropertiesEvent handled on the
 * service's queue republishes the whole cache. A periodic timer compares frame counts to tell
 * whether data is flowing, and together with the CU state property this drives the connected flag
 * sent to the event bus and to property change listeners. The setters must run before beforeStart,
 * which checks the collaborators and starts the timer and the reception thread.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.io.ChannelStream;
import com.syvetia.icomp.core.io.FileChannelStream;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.timer.AsynchronousJavaTimerFactory;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Connected;
import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Required;

/**
 * Service for handling the frames received from the CU. Frames are read on a
 * dedicated thread, decoded, cached and published to the configured variable handlers.
 */
public class JavaCuDaqService extends AbstractActiveEventQueueService
								implements Connected, Component {

	/**
	 * Holds the last decoded value of one entry of one message definition; the metadata getters
	 * ask the definition with the stored entry index, so only the value changes after
	 * construction.
	 */
	protected static class CachedValue {
		
		public CachedValue(MessageDefinition pFrame, int pEntryIndex,
						   Object pValue) {
			mFrame = pFrame;
			mEntryIndex = pEntryIndex;
			mValue = pValue;
		}
		
		/**
		 * Returns this when the value differs and null when it is equal, which lets callers
		 * collect only changed entries; pValue must not be null because equals is called on it.
		 */
		public CachedValue update(Object pValue) {
			if (pValue.equals(mValue)) {
				return null;
			} else {
				mValue = pValue;
				return this;
			}
		}
		
		public Object getValue() {
			return mValue;
		}
		
		public String getOrigin() {
			return mFrame.getOrigin(mEntryIndex);
		}
		
		public PropertyDefinition getRenovatedPropertyDefinition() {
			return mFrame.getRenovatedPropertyDefinition(mEntryIndex);
		}
		
		public PropertyDefinition getLegacyPropertyDefinition() {
			return mFrame.getLegacyPropertyDefinition(mEntryIndex);
		}
		
		public int getRenovatedIndex() {
			return mFrame.getRenovatedIndex(mEntryIndex);
		}
		
		public PropertyDefinition.Type getDataType() {
			return mFrame.getDataType();
		}
		
		private final MessageDefinition mFrame;
		private final int mEntryIndex;
		/**
		 * In the shown callers it is written and read only while the outer class holds the
		 * mCachedValues lock.
		 */
		private Object mValue;
	}

	/**
	 * Constructor.
	 */
	public JavaCuDaqService() {
		super();
		// Built in the constructor so getTimerFactory returns a usable factory before start, and
		// tied to this service's own active event queue.
		mAsyncTimerFactory = new AsynchronousJavaTimerFactory();
		mAsyncTimerFactory.setActiveEventQueue(this);
		mAsyncTimerFactory.setName("DAQServiceTimer");
	}

	public void setEventBus(EventBus pEventBus) {
		mEventBus = pEventBus;
	}
	
	public void setEventFactory(EventFactory pEventFactory) {
		mEventFactory = pEventFactory;
	}
	
	public void setChannelStream(ChannelStream pChannelStream) {
		Assert.notNull(pChannelStream, "The channel stream may not be null.");
		mChannelStream = pChannelStream;
	}

	public void setRawInputFilename(String pRawInputFilename) {
		// An empty name leaves the field null, so beforeStart falls back to the configured channel
		// stream; a null argument throws NullPointerException from equals.
		if (!pRawInputFilename.equals("")) {
			mRawInputFilename = pRawInputFilename;
		}
	}

	public void setRawOutputFilename(String pRawOutputFilename) throws IOException {
		if (!pRawOutputFilename.equals("")) {
			// The file is opened (created or truncated) at once, and every byte later read from
			// the channel is copied into it.
			mDebugOutputStream = new FileOutputStream(pRawOutputFilename);
		}
	}

	public void setVariableHandlers(List<VariableHandler> pVariableHandlers) {
		mVariableHandlers = pVariableHandlers;
	}
	
	public void setMessageDictionary(Map<Integer, MessageDefinition> pDict) {
		/* Ensure message definition names are unique */
		Set<String> names = new HashSet<>();
		// Names must be unique because cache keys are built from the definition name plus entry
		// index, so two definitions named alike would overwrite each other's cached values.
		for (MessageDefinition messageDefinition : pDict.values()) {
			String name = messageDefinition.getName();
			Assert.isTrue(!names.contains(name), "Message definition name '%s' is not unique", name);
			names.add(name);
		}
		
		mMsgDictionary = pDict;
	}
	
	@Required	
	public void setFrameReceptionTimeoutInMs(int pTimeInMs) {
		// Used both as initial delay and as period of the frame reception supervisor timer created
		// in beforeStart.
		mFrameReceptionTimeoutInMs = pTimeInMs;
	}
	
	@Required
	public void setTimeBetweenConnectionAttemptInMs(int pTimeInMs) {
		mTimeBetweenConnectionAttemptInMs = pTimeInMs;
	}
	
	public void setDefaultPropertyDefinition(PropertyDefinition pDefaultPropertyDef) {
		Assert.notNull(pDefaultPropertyDef, "The default property definition may not be null");
		// The default property carries strings of the form id#TYPE#value for the bridge handlers,
		// which is why it must be of String type.
		Assert.isTrue(pDefaultPropertyDef.getType() == PropertyDefinition.Type.STRING,
				"The default property definition must define a property of String type");
		mDefaultPropertyDefinition = pDefaultPropertyDef;		
	}
	
	public void setConnectedPropertyDefinition(PropertyDefinition pConnectedDef) {
		mConnectedPropertyDefinition = pConnectedDef;
	}
	
	public TimerFactory getTimerFactory() {
		return mAsyncTimerFactory;
	}

	/*
	 * @see com.syvetia.icomp.core.event.AbstractActiveEventQueueService#beforeStart()
	 */
	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
	
		Assert.notNull(mEventBus, "The event bus must be configured.");
		Assert.notNull(mEventFactory, "The event factory must be configured.");
		Assert.notNull(mDefaultPropertyDefinition, "The default property definition is not defined");
		Assert.notNull(mConnectedPropertyDefinition, "The connected property definition is not defined");
		
		// The factory must be running before the supervisor timer is created at the end of this
		// method.
		mAsyncTimerFactory.start();
		if (!mAsyncTimerFactory.isStarted()) {
			throw new IllegalStateException("TimerFactory did not start");
		}
		
		// A raw input file replaces any injected channel stream, so recorded data is replayed
		// through the same decoding path.
		if(mRawInputFilename != null) {
			/* Use raw input file instead of real channel */
			FileChannelStream fileChannelStream = new FileChannelStream();
			fileChannelStream.setInputFile(mRawInputFilename);

			mChannelStream = fileChannelStream;
		}
		else {
			Assert.notNull(mChannelStream, "The channel stream must be configured.");
		}

		// A new false flag is created on each start; beforeStop sets it to true to end the
		// reception loop.
		mShutdown = new AtomicBoolean(false);
		
		Thread t = new Thread(this::receiveFrames); 
		// The loop checks the flag only between reads, so a blocked read delays its exit; being a
		// daemon, the thread does not keep the JVM alive.
		t.setDaemon(true);
		t.setName("JavaCuDaq frame reception thread");
		t.start();
		getLogger().info("%s started", t.getName());
		
		/* Frame reception supervisor */
		mAsyncTimerFactory.create(pTimer->{
			long nrOfFramesReceived = mNrOfFramesReceived.get();
			getLogger().debug("Checking new frames have been received. " +
					"Frames received current [%d], previous [%d].",
					nrOfFramesReceived, mPreviousNrOfFramesReceived);
			setActive(nrOfFramesReceived > mPreviousNrOfFramesReceived);
			mPreviousNrOfFramesReceived = nrOfFramesReceived;
		}).schedule(mFrameReceptionTimeoutInMs, mFrameReceptionTimeoutInMs);	
		
	}

	/*
	 * @see com.syvetia.icomp.core.event.AbstractActiveEventQueueService#beforeStop()
	 */
	@Override
	protected void beforeStop() {
		super.beforeStop();
		// Only raises the flag; the reception thread closes the channel itself once its current
		// read returns.
		mShutdown.set(true);
	}
	
	/*
	 * @see com.syvetia.icomp.core.event.AbstractActiveEventQueueService#afterStop()
	 */
	@Override
	protected void afterStop() {
		if(mAsyncTimerFactory != null) {
			// Stops the supervisor timer before the superclass completes its stop sequence.
			mAsyncTimerFactory.stop();
		}
		super.afterStop();
	}
	
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mListeners.add(pListener);		
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mListeners.remove(pListener);		
	}

	@Override
	protected void doProcess(Event pEvent) {
		
		// Handles three event kinds; any other event is ignored.
		if(pEvent instanceof PropertiesChangedEvent) {
			PropertiesChangedEvent pce = (PropertiesChangedEvent)pEvent;
			for (Property<?> prop : pce.getProperties()) {
				// Every property whose id ends with CU.state counts; its value is cast to Integer,
				// and a state above 1 means booting is over, e.g. 2 gives not booting while 0 or 1
				// force connected to false.
				if(prop.getPropertyDefinition().getId().endsWith("CU.state")) {
					Integer status = (Integer)prop.getValue();
					getLogger().info("CU state: %d", status);
					setNotBooting(status > 1);
				} 
			}
		} else if(pEvent.getType().equals("ResponseEvent")) {

			// The cast relies on the type string ResponseEvent belonging to a ResponseEvent
			// instance; the result is only logged.
			ResponseEvent evt = (ResponseEvent)pEvent;
			
			if(evt.isFailure()) {
				getLogger().error("Call %s to %s failed", 
						evt.getRequestEvent().getOperation(), evt.getRequestEvent().getTarget());
			} else {
				getLogger().info("Call %s to %s succeeded", 
						evt.getRequestEvent().getOperation(), evt.getRequestEvent().getTarget());
			}
			
		} else if(pEvent.getType().equals("PublishPropertiesEvent")) {
			
			getLogger().debug("PublishPropertiesEvent received. Frame reception suspension requested.");
			
			// The connected flag is sent first so a subscriber asking for publication also gets
			// it.
			publishConnectionState();
			
			/* Suspend frame reception to ensure property publication
			 * (otherwise it may be corrupted when frames are received)
			 */
			synchronized(mCachedValues) {
				 // sorted by origin
				Map<String,List<CachedValue>> cacheSortedByOrigins = new HashMap<>();
				// Holding the cache lock blocks processFrame, which takes the same lock on the
				// reception thread, so values cannot change mid-publication; here every cached
				// entry is grouped by origin, whereas processFrame groups only changed ones.
				for (CachedValue cachedValue : mCachedValues.values()) {
					String origin = cachedValue.getOrigin();
					if(cacheSortedByOrigins.get(origin)==null) {
						cacheSortedByOrigins.put(origin, new ArrayList<>());
					}
					cacheSortedByOrigins.get(origin).add(cachedValue);
				}
				for (Map.Entry<String,List<CachedValue>> entry : cacheSortedByOrigins.entrySet()) {
					publishVariablesOnAllHandlers(entry.getKey(), entry.getValue());
				}
			}
			
			getLogger().debug("PublishPropertiesEvent processed.");
		}
	}

	private void receiveFrames() {
		
		// Fixed-size buffer; an unfinished frame is moved to its front and later reads append
		// after it.
		byte[] buffer = new byte[BUFFER_SIZE];
		int startIndex = 0;

		do {
			// Runs when the channel is closed or the input stream was dropped by
			// closeCommunication, including on the first pass.
			if(!isCommunicationEstablished()) {
				getLogger().debug("Establishing communication with CU.");

				try {
					if (!mChannelStream.isOpen()) {
						// May throw an exception
						mChannelStream.open();
					}
					// Each new connection gets a fresh buffered wrapper, and startIndex is reset
					// below so bytes from an earlier connection are not mixed in.
					mInputStream = new BufferedInputStream(mChannelStream.getInputStream()); 
				} catch (Exception e) {
					getLogger().debug("Cannot establish communication with CU.", e);
					
					try {
						// Waits before retrying; continue in a do-while goes to the condition, so
						// a shutdown request is still seen between attempts.
						Thread.sleep(mTimeBetweenConnectionAttemptInMs);
					} catch (InterruptedException e1) {}	/* Shouldn't happen */
					continue;
				}
				getLogger().info("Communication with CU established.");
				startIndex = 0;
			}

			int nrOfBytesRead;
			
			try {
				// Reads only into the free space after any carried-over bytes.
				nrOfBytesRead = mInputStream.read(buffer, startIndex, buffer.length - startIndex);
			}
			catch(IOException e) {
				/* Read may throw an exception like java.net.SocketTimeoutException */
				closeCommunication();
				// A failed read, e.g. a socket timeout, closes the channel so the next pass
				// reconnects.
				continue;
			}

			// Zero bytes come back when the carried-over data already fills all 9200 bytes and no
			// space is left to read into; that data is then dropped and filling starts over from
			// index 0.
			if(nrOfBytesRead == 0) {
				startIndex = 0;
			}
			else if(nrOfBytesRead == -1) {
				// After end of stream the next pass tries to open the channel again.
				getLogger().debug("End of stream received.");
				closeCommunication();
			}
			else {
				if (mDebugOutputStream != null) {
					// write data to output stream
					try {
						// Only the newly read bytes are copied, not carried-over ones, so the file
						// mirrors the stream byte for byte.
						mDebugOutputStream.write(buffer, startIndex, nrOfBytesRead);
					}
					catch (IOException e) {
						getExceptionHandler().handle(this, "%s was unable to write to output stream.", e, getName());
					}
				}
				
				/* Look for frame header */
				int endIndex = startIndex + nrOfBytesRead;

				// Scanning starts at 0 so a carried-over frame start is examined again; two bytes
				// are needed to match the pattern, hence endIndex - 1. A byte that does not start
				// a header is logged and skipped one at a time.
				for(int currentIndex=0; currentIndex < endIndex - 1; ) {
					if(buffer[currentIndex] == FRAME_START_PATTERN[0] &&
						buffer[currentIndex + 1] == FRAME_START_PATTERN[1]) {
						
						// A frame counts as complete only when the next start pattern is found, so
						// the last frame in the buffer always waits for more data.
						int endOfFrame = findEndOfFrame(buffer, currentIndex, endIndex);
	
						if(endOfFrame == -1) {
							/* End of current frame not found.
							 * Add data to buffer for next reading.
							 */
							System.arraycopy(buffer, currentIndex, buffer, 0, endIndex - currentIndex);
							// Example: endIndex 9000 and a header at 8800 copy 200 bytes to the
							// front, and the next read writes from index 200.
							startIndex = endIndex - currentIndex;
							break;
						}
						
						// Atomic because the supervisor timer reads it on another thread; frames
						// are counted before processFrame validates them.
						mNrOfFramesReceived.incrementAndGet();
						processFrame(buffer, currentIndex, endOfFrame);
						// With a header at 0 and endOfFrame 99, processing covers bytes 0..99 and
						// the increment below moves the scan to the next header at 100.
						currentIndex = endOfFrame;
					} else {
						getLogger().warn("Suspicious behavior while decoding daq frames: no header found, some data will be lost !");
					}
					++currentIndex;
				}
			}
		} while(!mShutdown.get());
		
		getLogger().debug("Shutdown request received.");
		closeCommunication();
	}
	
	private boolean isCommunicationEstablished() {
		// Both are needed: closeCommunication nulls the input stream even if the channel reports
		// itself open.
		return (mChannelStream.isOpen() && (mInputStream != null));
	}

	private void closeCommunication() {
		// Failures while closing are only logged, so reconnection can always proceed.
		if (mInputStream != null) {
			try {
				mInputStream.close(); 
			}
			catch(Exception ex) {
				getLogger().debug("Cannot close input stream.", ex);
			}
			mInputStream = null;
		}

		if (mChannelStream.isOpen()) {
			try {
				mChannelStream.close();
			}
			catch(Exception ex) {
				getLogger().debug("Cannot close channel stream.", ex);
			}
		}
	
		getLogger().info("Communication to CU closed.");
	}
	
	/*
	 * @see com.syvetia.icomp.core.util.Connected#isConnected()
	 */
	@Override
	public boolean isConnected() {
		// True only while data is flowing and the CU is not booting, as set by setConnectionState.
		return mServiceConnected;
	}

	/** 
	 * Method that will return the index where the frame ends inside a received byte array
	 *  
	 * @param pBuffer The byte array
	 * @param pIndex 	The index where the frame start
	 * @param pMaxIndex The end index of the valid data in the byte array
	 * @return The index or -1 if not found
	 */
	private int findEndOfFrame(byte[] pBuffer, int pIndex, int pMaxIndex) {
		// Both length bytes at offsets 2 and 3 must be present; with pIndex 10 and pMaxIndex 13
		// the result is -1.
		if(pIndex + 3 >= pMaxIndex) {
			/* Length field not received yet */
			return -1;
		}

		/* Read length field */
		int length = getInteger2(pBuffer, pIndex + 2);

		// The search skips the declared length so pattern bytes inside the body are not taken as a
		// header, and returns the index just before the next header: header at 0, length 40 and
		// next header at 40 give 39. A length of 0 or 1 starts the search at pIndex + 2.
		for(int i = pIndex + Math.max(length, FRAME_START_PATTERN.length); i < pMaxIndex-1; ++i) {
			if (pBuffer[i] == FRAME_START_PATTERN[0] && pBuffer[i+1] == FRAME_START_PATTERN[1]) {
				return i-1;
			}
		}
		return -1;
	}
	
	private void processFrame(byte[] pBuffer, int pStart, int pEnd) {
		
		// The length is read signed here but unsigned in findEndOfFrame; bytes 0x80 0x10 give
		// -32752 here, which the HEADER_SIZE check rejects.
		int length = getXdrShort(pBuffer, pStart + 2);
		int frameSize = pEnd - pStart + 1;
		// The message id is the unsigned 16-bit value at offset 10, or -1 when the frame is
		// shorter than the header.
		int msgId = (frameSize >= HEADER_SIZE) ? getInteger2(pBuffer, pStart + 10) : -1;
		
		if(length < HEADER_SIZE) {
			mDoNotRepeatLogger.error( "Received malformed message with id [%d]. Length is < %s.", msgId, HEADER_SIZE);
			return;
		}

		// Each of the two loggers is reset once a frame passes the check it reports on.
		mDoNotRepeatLogger.reset();
		
		MessageDefinition messageDefinition = getMessageDefinition(msgId);	
		String msgDefName = (messageDefinition!=null) ? ("="+messageDefinition.getName()) : "";
		
		// The size measured between start patterns must equal the declared length.
		if(length != pEnd - pStart + 1) {
			mDoNotRepeatLogger2.error( "Received malformed message with id [%d%s]. Message size [%d] is different than length declared in header [%d].",
					msgId, msgDefName, pEnd - pStart + 1, length);
			return;
		}
		
		mDoNotRepeatLogger2.reset();
		
		getLogger().debug("Received message with id [%d%s]. Message size [%d] is equal to length declared in header.",
				msgId, msgDefName, length);
		
		// Id 0xffff, header-only frames and an empty handler list stop here, before the cache is
		// touched.
		if(msgId == 0xffff || length == HEADER_SIZE || mVariableHandlers.isEmpty()) {
			return;
		}

		if(messageDefinition == null) {
			getLogger().warn("No MessageDefinition found for msgId : %d !", msgId);
			return;
		}
		
		// The payload must hold at least the 4-byte element count that follows the header.
		if(length < HEADER_SIZE + 4) {
			getLogger().error("Received malformed message with id [%d%s]. Length [%d] is too small to contain the number of variables.",
					msgId, msgDefName, length);
			return;
		}
		
		int nrOfElementsFromXdr = getXdrInt(pBuffer, pStart + HEADER_SIZE);
		
		// A count mismatch is only logged; decoding goes on with the smaller of the definition
		// size and what fits in the frame.
		if(messageDefinition.getSize() != nrOfElementsFromXdr) {
			getLogger().error("Nr of variables [%d] in message [%d%s] is different from message definition [%d].",
					nrOfElementsFromXdr, msgId, msgDefName, messageDefinition.getSize());
		}
		
		synchronized(mCachedValues) {
			// sorted by origin
			Map<String,List<CachedValue>> toBePublished = new HashMap<>();
			
			int elementSize = (messageDefinition.getDataType() == PropertyDefinition.Type.DOUBLE) ? 8 : 4;
			// Example: a DOUBLE frame of length 100 holds (100 - 16 - 4) / 8 = 10 elements, so a
			// definition of 12 entries decodes only 10.
			int nrOfElements = Math.min(messageDefinition.getSize(), (length - HEADER_SIZE - 4) / elementSize);
			
			for(int i=0; i < nrOfElements; i++)
			{
				/* For optimization purpose, compute all cache entries
				 * which value has changed
				 */
				if(messageDefinition.getLegacyPropertyDefinition(i) != null) {
					// Entries without a legacy property definition are neither decoded nor cached.
					Object value;
					switch(messageDefinition.getDataType()) {
					case BOOLEAN:
						// Element i starts at HEADER_SIZE + 4 + i * 4, e.g. entry 3 at offset 32;
						// DOUBLE elements use 8 bytes, putting entry 3 at 44.
						value = getXdrInt(pBuffer, pStart + HEADER_SIZE + 4 + i * 4) != 0;
						break;
					case INTEGER:
						value = getXdrInt(pBuffer, pStart + HEADER_SIZE + 4 + i * 4) * (messageDefinition.isOppositeNeeded(i) ? -1 : 1);
						break;
					case DOUBLE:
						value = getXdrDouble(pBuffer, pStart + HEADER_SIZE + 4 + i * 8) * (messageDefinition.isOppositeNeeded(i) ? -1 : 1);
						break;
					default:
						throw new IllegalArgumentException("Unrecognized type " + messageDefinition.getDataType());
					}
					// Non-null only for a new or changed entry, so unchanged values are not
					// republished.
					CachedValue cachedValue = updateCache(messageDefinition, i, value);
					if(cachedValue != null) {
						String origin = messageDefinition.getOrigin(i);
						if(toBePublished.get(origin) == null) {
							toBePublished.put(origin, new ArrayList<>());
						}
						toBePublished.get(origin).add(cachedValue);
					}
				}
			}
			// Publish the changed values aggregated by origin
			for (Map.Entry<String,List<CachedValue>> entry : toBePublished.entrySet()) {
				// Publication happens while the lock is still held, so the published CachedValue
				// objects cannot change meanwhile.
				publishVariablesOnAllHandlers(entry.getKey(), entry.getValue());
			}
		}
	}
	
	protected CachedValue updateCache(MessageDefinition pMessageDefinition, int pIndex, Object pValue) {
		// Key is definition name, a dot and entry index, e.g. entry 3 of a definition named A
		// gives A.3.
		String cacheKey = pMessageDefinition.getName()+"."+pIndex;
		CachedValue cachedValue = mCachedValues.get(cacheKey);
		if(cachedValue == null) {
			cachedValue = new CachedValue(pMessageDefinition, pIndex, pValue);
			mCachedValues.put(cacheKey, cachedValue);
		}
		else {
			cachedValue = cachedValue.update(pValue);
		}
		return cachedValue;
	}

	/**
	 * Publish all the variables to all handlers
	 * without decoding each variable from the cache.
	 */
	protected void publishVariablesOnAllHandlers(String pOrigin, List<CachedValue> pValues)
	{

		// Each handler gets its own property set because createProperty picks definition and value
		// by handler name; null results are skipped, and events go to processVariable rather than
		// the event bus.
		for (VariableHandler handler : mVariableHandlers) {
			//Publish variable on PropertyChanged
			
			Set<Property<?>> props = new TreeSet<Property<?>>();
			for (CachedValue cachedValue : pValues) {
				Property<?> property = createProperty(handler, cachedValue);
				if(property != null) {
					if(property.getName().equals(mDefaultPropertyDefinition.getName())) {
						/* Default property is treated separately because
						 * its string value is not sufficient to differentiate
						 * the property types
						 */
						Set<Property<?>> local = new TreeSet<Property<?>>();
						local.add(property);
						handler.processVariable(mEventFactory.createPropertiesChangedEvent(pOrigin, local));
					} else {
						props.add(property);
					}
				}
			}
			if(!props.isEmpty()) {
				handler.processVariable(mEventFactory.createPropertiesChangedEvent(pOrigin, props));
			}
		}
	}
	
	public static Object[] decodePropertyValue(String pEncodedValue) {
		
		// Splits an encoded string back into [id, value]; e.g. A.b#BOOLEAN#true gives [A.b, TRUE].
		// A string that does not split into exactly three tokens, or that has an unknown type,
		// gives null, and INTEGER and DOUBLE values are both parsed as Float.
		String[] token = pEncodedValue.split("#");
		if(token.length != 3) {
			return null;
		}
		Object[] value = new Object[]{token[0], null};
		if(token[1].equals(PropertyDefinition.Type.BOOLEAN.name())) {
			value[1] = Boolean.valueOf(token[2]);
		}
		else if(token[1].equals(PropertyDefinition.Type.INTEGER.name())) {
			value[1] = Float.valueOf(token[2]);
		}
		else if(token[1].equals(PropertyDefinition.Type.DOUBLE.name())) {
			value[1] = Float.valueOf(token[2]);
		}
		else {
			return null;
		}
		return value;		
	}
	
	public static String encodePropertyValue(String pPropertyId, PropertyDefinition.Type pType, Object pValue) {
		// Joins id, type and value with '#', the form decodePropertyValue splits, so an id
		// containing '#' cannot be decoded again.
		return pPropertyId + '#' + pType + '#' + pValue;
	}
	
	private Property<?> createProperty(VariableHandler pHandler, CachedValue pCachedValue) {
		Object value;
		PropertyDefinition propertyDef;
		int index = -1;

		PropertyDefinition renovatedDef = pCachedValue.getRenovatedPropertyDefinition();
		PropertyDefinition legacyDef = pCachedValue.getLegacyPropertyDefinition();
		int renovatedIndex = pCachedValue.getRenovatedIndex();
		
		// The legacy handler gets every entry with its legacy definition and index -1; the
		// renovated publisher and the variable logger get only entries with a renovated definition
		// and its index; the bridge handler gets only entries without one, encoded as a string
		// under the default definition; the Blak handler gets every entry encoded that way.
		if(pHandler.getName().equals("daqLegacyPublisher")) {
			propertyDef = legacyDef;
			value = pCachedValue.getValue();
		}
		else if ( pHandler.getName().equals("daqRenovatedPublisher") || pHandler.getName().equals("daqVariableLogger") ) {
			if(renovatedDef == null) {
				return null;
			}
			propertyDef = renovatedDef;
			index = renovatedIndex;
			value = pCachedValue.getValue();
		}
		else if(pHandler.getName().equals("daqBridgePublisher")) {
			if(renovatedDef != null) {
				return null;
			}
			propertyDef = mDefaultPropertyDefinition;
			value = encodePropertyValue(legacyDef.getId(), pCachedValue.getDataType(), pCachedValue.getValue());
		}
		else if(pHandler.getName().equals("daqBlakPublisher")) {
			propertyDef = mDefaultPropertyDefinition;
			value = encodePropertyValue(legacyDef.getId(), pCachedValue.getDataType(), pCachedValue.getValue());
		}
		else {
			// Any other handler name throws, which ends processFrame or doProcess on the calling
			// thread.
			throw new AssertionError("Unexpected variable publisher " + pHandler.getName());
		}
		
		/* Creating property including encoding */
		return propertyDef.createProperty(value, index);
	}

	private MessageDefinition getMessageDefinition(int pMsgId) {
		// Returns null for an unknown id; processFrame logs and drops such frames.
		return mMsgDictionary.get(pMsgId);
	}
	
	private int getInteger2(byte[] pBuffer, int pStart) {
		// Unsigned big-endian 16-bit value, e.g. bytes 0x01 0x2C give 300.
		int lsb = pBuffer[pStart+1] & 0xff;
		int msb = ((pBuffer[pStart] & 0xff) << 8) & 0xff00;
		return  lsb + msb;
	}

	private int getXdrShort(byte[] pBuffer, int pStart) {
		// Signed big-endian 16-bit value: the first byte keeps its sign, so 0xFF 0xFE give -2.
		int value = pBuffer[pStart];
		
		value = (value << 8) + (pBuffer[pStart + 1] & 0xff);	
		
		return value;
	}
	
	private int getXdrInt(byte[] pBuffer, int pStart) {
		// Signed big-endian 32-bit value built a byte at a time, e.g. 0x00 0x00 0x01 0x00 give
		// 256.
		int value = pBuffer[pStart];
		
		value = (value << 8) + (pBuffer[pStart + 1] & 0xff);	
		value = (value << 8) + (pBuffer[pStart + 2] & 0xff);	
		value = (value << 8) + (pBuffer[pStart + 3] & 0xff);
		
		return value;
	}

	private long getXdrLong(byte[] pBuffer, int pStart) {
		// The low word is masked to unsigned so a negative low half does not subtract from the
		// high half.
		return ((long)getXdrInt(pBuffer, pStart) << 32L) + 
				(getXdrInt(pBuffer, pStart+4)&0xffffffffl);
	}

	
	private double getXdrDouble(byte[] pBuffer, int pStart) {
		// Reads the 8 big-endian bytes as an IEEE 754 double bit pattern.
		return Double.longBitsToDouble(getXdrLong(pBuffer, pStart));
	}
	
	private void setNotBooting(boolean notBooting) {
		
		// Logs the reboot message only on a change to not booting.
		if(mNotBooting != notBooting) {
			if(notBooting) {
				getLogger().info("CU has rebooted");
			}
		}
		mNotBooting = notBooting;
		// Called on every CU state property even when nothing changed, so the flag is republished
		// and listeners are notified each time.
		setConnectionState(mActive && mNotBooting);
	}
	
	private void setActive(boolean active) {
		// Only a change from the supervisor tick updates the flag, so steady traffic causes no
		// extra publications.
		if(mActive != active) {
			getLogger().info("Data %s been received from CU", active ? "has" : "has not");
			mActive = active;
			setConnectionState(mActive && mNotBooting);
		}
	}

	private void setConnectionState(boolean servicePresent) {
		
		boolean oldConnected = mServiceConnected;
		mServiceConnected = servicePresent;
		
		if(oldConnected != mServiceConnected) {
			getLogger().info("CU 'connected' flag is %s", mServiceConnected);
		}

		// Publishes and notifies on every call, even when the flag is unchanged, because the event
		// is handed straight to each listener.
		publishConnectionState();
		
		PropertyChangeEvent evt = new PropertyChangeEvent(this,
				"connected", oldConnected, mServiceConnected);
		
		for( PropertyChangeListener listener : mListeners) {
			listener.propertyChange(evt); 
		}		
	}
	
	private void publishConnectionState() {
		// Published on the event bus under this service's name as origin.
		Property<Boolean> property = mConnectedPropertyDefinition.createProperty(mServiceConnected);
		mEventBus.publish(mEventFactory.createPropertiesChangedEvent(getName(), new	TreeSet<Property<?>>(Arrays.asList(property))));
	}
	
	/**
	 * A frame longer than this can never complete: the buffer fills, the read returns 0 and the
	 * data is dropped.
	 */
	private static final int BUFFER_SIZE = 9200;
	/**
	 * The start pattern sits at bytes 0-1, the length at 2-3 and the message id at 10-11; the
	 * element count follows at offset 16.
	 */
	private static final int HEADER_SIZE = 16;
	private static final byte[] FRAME_START_PATTERN = {(byte)0x55,(byte)0xaa};
	
	private ChannelStream mChannelStream;
	private InputStream mInputStream;
	private String mRawInputFilename;
	private OutputStream mDebugOutputStream;
	private AtomicBoolean mShutdown;

	private Map <Integer, MessageDefinition> mMsgDictionary = new HashMap<Integer, MessageDefinition>();

	protected List<VariableHandler> mVariableHandlers = new LinkedList<VariableHandler>();
	
	/**
	 * Keyed by definition name and entry index; also the lock shared by frame decoding and full
	 * publication.
	 */
	private final Map<String, CachedValue> mCachedValues = new HashMap<>();

	private EventBus mEventBus;
	private EventFactory mEventFactory;
	
	private int mFrameReceptionTimeoutInMs = -1;
	private int mTimeBetweenConnectionAttemptInMs = -1;
	private PropertyDefinition mDefaultPropertyDefinition;
	private PropertyDefinition mConnectedPropertyDefinition;

	private List<PropertyChangeListener> mListeners = new ArrayList<PropertyChangeListener>();
	private AtomicLong mNrOfFramesReceived  = new AtomicLong();
	/**
	 * Touched only by the supervisor timer callback.
	 */
	private long mPreviousNrOfFramesReceived = 0;

	private boolean mServiceConnected = false;
	private boolean mActive = false;
	private boolean mNotBooting = true;	/* By default, the CU is not 
													suppose to be reseted until
													the information is received
													that the reset has occured
												*/ 
	
	private final AsynchronousJavaTimerFactory mAsyncTimerFactory;
	/**
	 * Separate loggers for the length-too-small check and the size-mismatch check, so resetting
	 * one after a passed check does not affect the other.
	 */
	private Logger.DoNotRepeatLogger mDoNotRepeatLogger = getLogger().getDoNotRepeatLogger();
	private Logger.DoNotRepeatLogger mDoNotRepeatLogger2 = getLogger().getDoNotRepeatLogger();
	
}
