/*
 * Holds the channel, container and filter that a notif client announces when it connects;
 * ProtocolHandler sends one in connect and builds one from the handshake in accept. Equality and
 * the hash cover all three fields, and null fields are allowed.
 */
package com.syvetia.icomp.comm.notif;

/**
 * Client information of a notif channel.
 */
public class ClientInfo {

	private String mChannel, mContainer, mFilter;
	
	public ClientInfo(String pChannel, String pContainer, String pFilter) {
		mChannel = pChannel;
		mContainer = pContainer;
		mFilter = pFilter;
	}
	

	public String getChannel() {
		return mChannel;
	}


	public String getContainer() {
		return mContainer;
	}
	

	public String getFilter() {
		return mFilter;
	}
	
	
	/**
	 * A filter of "*" marks a sender, so container "A" with filter "*" gives "S:A", and any other
	 * filter gives "R:A".
	 */
	public String getClientId() {
		return (isSender() ? "S:" : "R:") + getContainer();
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mChannel == null) ? 0 : mChannel.hashCode());
		result = prime * result
				+ ((mContainer == null) ? 0 : mContainer.hashCode());
		result = prime * result + ((mFilter == null) ? 0 : mFilter.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClientInfo other = (ClientInfo) obj;
		if (mChannel == null) {
			if (other.mChannel != null)
				return false;
		} else if (!mChannel.equals(other.mChannel))
			return false;
		if (mContainer == null) {
			if (other.mContainer != null)
				return false;
		} else if (!mContainer.equals(other.mContainer))
			return false;
		if (mFilter == null) {
			if (other.mFilter != null)
				return false;
		} else if (!mFilter.equals(other.mFilter))
			return false;
		return true;
	}
	
	
	/**
	 * A null filter counts as a receiver, because the constant's equals returns false for null.
	 */
	public boolean isSender() {
		return ProtocolHandler.ANY_FILTER.equals(getFilter());
	}
	
}
