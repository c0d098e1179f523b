/*
 * Wraps a fixed-size byte array of the requested size; the used size is set to 0 at construction
 * and never changes.
 */
package com.zennora.sc.boardbackend.impl;

public class FileTransferBuffer {
	private final byte[] mBuffer;
	private final int mSizeAllocated;
	private final int mSizeUsed;
	
	FileTransferBuffer(int size) {
		mBuffer = new byte[size];
		mSizeAllocated = size;
		mSizeUsed = 0;
	}
	public int getAllocatedSize() { return mSizeAllocated; }
	public int getUsedSize() { return mSizeUsed; }
	public byte[] getBuffer() { return mBuffer; }
}
