/*
 * Holds a fixed pool of transmit buffers that move between a free list and a busy list, shared by
 * the sending thread and the ACK receiver thread. A buffer taken with getFreeBuffer is filled and
 * handed to putBusyBuffer, and stays busy until an ACK frees it by identification. Every method
 * locks this object.
 */
package com.zennora.sc.boardbackend.impl;

import java.util.LinkedList;

public class UdpTransferBuffers
{
	/**
	 * One datagram slot: the data with its 4-byte header, the number of bytes to send, the send
	 * time in ms used for retransmit ageing, the retransmit count and the block identification.
	 */
	public class TransmitBuffer
	{
		byte[] mData = new byte[CommonDefines.mUdpTransferMtu];
		int    mDataSize;
		long   mTimeStamp;
		int    mRetransmitCount;
		int    mIdentification;
		
		TransmitBuffer()
		{
			mIdentification = 0;
			mDataSize = 0;
			mTimeStamp = 0;
			mRetransmitCount = 0;
		}
	}
	
	private LinkedList<TransmitBuffer> mListFreeBuffers;
	private LinkedList<TransmitBuffer> mListBusyBuffers;
		
	UdpTransferBuffers(int numberOfBuffers)
	{
		mListFreeBuffers = new LinkedList<>();
		mListBusyBuffers = new LinkedList<>();
		
		// Fill the freeBuffers up
		for (int i = 0; i < numberOfBuffers; i++)
			mListFreeBuffers.add(new TransmitBuffer());
	}
	
	/**
	 * Moves the first busy buffer with this identification back to the free list, and returns
	 * false when none matches, for example on a repeated ACK.
	 */
	public boolean freeBusyBuffer(int identification)
	{
		synchronized(this)
		{
			for (int i = 0; i < mListBusyBuffers.size(); i++)
			{
				if (mListBusyBuffers.get(i).mIdentification == identification)
				{					
					mListFreeBuffers.add(mListBusyBuffers.remove(i));
					return true;
				}
			}
			
			return false;
		}
	}
	
	public TransmitBuffer getFreeBuffer()
	{
		synchronized(this)
		{
			// Returns null when every buffer is busy or the pool is empty.
			TransmitBuffer b = mListFreeBuffers.pollLast();
			
			return b;
		}
	}
	
	/**
	 * Returns, without removing it, the first busy buffer in insertion order that was stamped
	 * before timestamp, or null if there is none.
	 */
	public TransmitBuffer getOldBusyBuffer(long timestamp)
	{
		synchronized(this)
		{
			for (int i = 0; i < mListBusyBuffers.size(); i++)
			{
				if (mListBusyBuffers.get(i).mTimeStamp < timestamp)
					return mListBusyBuffers.get(i);
			}
			
			return null;
		}
	}
	
	public boolean putBusyBuffer(TransmitBuffer buffer)
	{
		synchronized(this)
		{
			return mListBusyBuffers.add(buffer);
		}
	}
	
	public int getNumberOfBusyBuffers()
	{
		synchronized(this)
		{
			return mListBusyBuffers.size();
		}
	}
}
