package com.syvetia.icomp.comm.notif;

import com.syvetia.icomp.core.util.Assert;

/**
 * A notif message: its type (the sending container, or the keep-alive marker) and its data.
 */
public class Message {

	private final String mType;
	private final byte[] mData;

	public Message(String pType, byte[] pData) {
		// Neither the type nor the data may be null.
		Assert.notNull(pType, "The type may not be null.");
		Assert.notNull(pData, "The data may not be null.");
		mType = pType;
		// The array is kept, not copied, so changes by the caller show in the message.
		mData = pData;
	}


	public String getType() {
		return mType;
	}


	public byte[] getData() {
		return mData;
	}


	@Override
	public String toString() {
		return "Message[type=" + mType + ",size=" + mData.length + "]";
	}

}
