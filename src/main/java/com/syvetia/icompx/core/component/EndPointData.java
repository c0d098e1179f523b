/*
 * A serializable snapshot of an EndPointChannel as plain strings and string arrays. The copy
 * constructor reduces each live service to a channel name, the intermediary to its class's simple
 * name and the sync source to its origin. Every setter fires a PropertyChangeSupport event
 * carrying the old and new value to registered listeners.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.comm.notif.ChannelClient;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.service.Service;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

@ParameterCompatible(XStreamCompatible.class)
public class EndPointData implements PropertyChangeProvider {

	/**
	 * Transient so the listener registry is left out of serialization.
	 */
	private final transient PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.addPropertyChangeListener(pListener);
	}

	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mSupport.removePropertyChangeListener(pListener);
	}

	public static final String PROPERTYNAME_COMPONENT = "component";
	private String mComponent;
	public static final String PROPERTYNAME_PROXY = "proxy";
	private boolean mProxy;
	public static final String PROPERTYNAME_INPUTCHANNEL = "inputChannel";
	private String mInputChannel;
	public static final String PROPERTYNAME_OUTPUTCHANNEL = "outputChannel";
	private String mOutputChannel;
	public static final String PROPERTYNAME_QUEUE = "queue";
	private String mQueue;
	public static final String PROPERTYNAME_SYNCSOURCE = "syncSource";
	private String mSyncSource;
	public static final String PROPERTYNAME_ORIGINS = "origins";

	/**
	 * In a default instance, empty strings and zero-length arrays stand for absent values instead
	 * of null.
	 */
	public EndPointData() {
		this.mProxy = false;
		this.mComponent = "";
		this.mInputChannel = "";
		this.mOutputChannel = "";
		this.mQueue = "";
		this.mSyncSource = "";
	}

	/**
	 * Channel clients report their channel name, other services report their own name, and a
	 * missing service maps to an empty string.
	 */
	private String getChannelName(Service pService) {
		if (pService == null) {
			return "";
		}
		if (pService instanceof ChannelClient) {
			return ((ChannelClient) pService).getChannel();
		}
		return pService.getName();
	}

	public EndPointData(EndPointChannel pEndPoint) {
		this.mProxy = pEndPoint.isProxy();
		// For a proxy, the component field takes the proxied component's name from
		// Proxy.getComponentName, not the proxy's own name; the cast requires the component of a
		// proxy end point to implement Proxy.
		if (pEndPoint.isProxy()) {
			this.mComponent = ((Proxy) pEndPoint.getComponent())
					.getComponentName();
		} else {
			this.mComponent = pEndPoint.getComponent().getName();
		}
		this.mInputChannel = getChannelName(pEndPoint.getInputChannel());
		this.mOutputChannel = getChannelName(pEndPoint.getOutputChannel());
		this.mQueue = (pEndPoint.getIntermediary() != null ? pEndPoint
				.getIntermediary().getClass().getSimpleName() : "");
		this.mSyncSource = (pEndPoint.getSynchronizationSource() != null ? pEndPoint
				.getSynchronizationSource().getOrigin() : "");
		// Passing the zero-length field array lets toArray allocate a String array of the right
		// size; for example, a single-name EndPoint yields a one-element array.
		mTargets = pEndPoint.getTargets().toArray(mTargets);
		mOrigins = pEndPoint.getOrigins().toArray(mOrigins);
	}

	public String getComponent() {
		return mComponent;
	}

	public void setComponent(String pComponent) {
		// The new value is assigned inside the argument list after the old value has been read, so
		// one call both updates the field and reports the change. PropertyChangeSupport fires
		// nothing when old and new are equal and non-null.
		mSupport.firePropertyChange(PROPERTYNAME_COMPONENT, mComponent,
				mComponent = pComponent);
	}

	public boolean isProxy() {
		return mProxy;
	}

	public void setProxy(boolean pProxy) {
		mSupport.firePropertyChange(PROPERTYNAME_PROXY, mProxy,
				mProxy = pProxy);
	}

	public String getInputChannel() {
		return mInputChannel;
	}

	public void setInputChannel(String pInputChannel) {
		mSupport.firePropertyChange(PROPERTYNAME_INPUTCHANNEL, mInputChannel,
				mInputChannel = pInputChannel);
	}

	public String getOutputChannel() {
		return mOutputChannel;
	}

	public void setOutputChannel(String pOutputChannel) {
		mSupport.firePropertyChange(PROPERTYNAME_OUTPUTCHANNEL, mOutputChannel,
				mOutputChannel = pOutputChannel);
	}

	public String getQueue() {
		return mQueue;
	}

	public void setQueue(String pQueue) {
		mSupport.firePropertyChange(PROPERTYNAME_QUEUE, mQueue,
				mQueue = pQueue);
	}

	public String getSyncSource() {
		return mSyncSource;
	}

	public void setSyncSource(String pSyncSource) {
		mSupport.firePropertyChange(PROPERTYNAME_SYNCSOURCE, mSyncSource,
				mSyncSource = pSyncSource);
	}

	private String[] mOrigins = new String[0];

	public String[] getOrigins() {
		return mOrigins;
	}

	public void setOrigins(String[] pOrigins) {
		// Arrays are compared by reference here, so a different array with the same contents still
		// fires an event.
		mSupport.firePropertyChange(PROPERTYNAME_ORIGINS, mOrigins,
				mOrigins = pOrigins);
	}

	private String[] mTargets = new String[0];

	public static final String PROPERTYNAME_TARGETS = "targets";

	public String[] getTargets() {
		return mTargets;
	}

	public void setTargets(String[] pTargets) {
		mSupport.firePropertyChange(PROPERTYNAME_TARGETS, mTargets,
				mTargets = pTargets);
	}
}
