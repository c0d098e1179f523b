/*
 * Listens for 4-byte acknowledgement datagrams and releases the matching transmit buffer in the
 * shared UdpTransferBuffers, so UdpTransferClient can reuse it instead of retransmitting. Each ACK
 * holds a big-endian block identification, the same 4-byte header that the client writes and
 * UdpTransferServer echoes back. The loop runs until terminate() clears bContinue. bStarted tells
 * callers that the socket timeout is set and the loop is running, and bTerminated tells them that
 * it has ended.
 */
package com.zennora.sc.boardbackend.impl;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

public class UdpTransferAckReceiver extends Thread
{
	//*****************************************************
	// Constants
	//*****************************************************
	private final int mReceiveTimeoutMsec = 100;
	
	//*****************************************************
	// Attributes
	//*****************************************************
	private final DatagramSocket mLocalSocket;
	private final static int BUFFERSIZE = 1550;
		
	private boolean bContinue = true;
	/**
	 * Set only after the socket timeout is configured, just before the receive loop starts.
	 */
	private boolean bStarted = false;
	public boolean bTerminated = false;
	final UdpTransferBuffers mBuffers;
	
	public String mLastError = "";
	
	private final static Logger LOGGER = Logger.getLogger(BoardBackEndImpl.class.getName());
	
	//*****************************************************
	// Methods
	//*****************************************************
	/************************************************************
        * Constructor
        ************************************************************/	
	UdpTransferAckReceiver(final DatagramSocket localSocket, final UdpTransferBuffers buffers)
	{		
		mLocalSocket = localSocket;
		mBuffers = buffers;
	}
	
	/************************************************************
        * Method to terminate this thread
        ************************************************************/	
	void terminate()
	{
		// Returns at once; the loop notices the flag within about one receive timeout and then
		// sets bTerminated.
		bContinue = false;
	}
	
	public boolean IsStarted()
	{
		return bStarted;
	}
	
	@Override
    	public void run() 
	{
		// Runs at maximum priority so that acknowledgements free buffers promptly while the sender
		// waits on them.
		Thread.currentThread().setPriority(MAX_PRIORITY);
		
    		byte[] buffer= new byte[BUFFERSIZE];
    		DatagramPacket packet = new DatagramPacket(buffer, BUFFERSIZE);
    	
    		try 
    		{		
    			mLocalSocket.setSoTimeout(mReceiveTimeoutMsec);
    			
    			bStarted = true;
    			
    			while (bContinue)
    			{    				
    				packet.setLength(BUFFERSIZE);
            			try
        			{
        				mLocalSocket.receive(packet);
        			}
        			catch (SocketTimeoutException ste)
        			{
        				continue;
        			}
    					
        			// Every packet is 4 bytes and contains the identification of the packet
        			if (packet.getLength() == 4)
        			{
        				ByteBuffer bb = ByteBuffer.wrap(buffer, 0, 4);
        				int identification = bb.getInt();
        			
        				mBuffers.freeBusyBuffer(identification);
        			}
    			}
    		} 
    		catch (Exception ex) 
    		{
    			mLastError = ex.getMessage();
    		}
    	
    		bTerminated = true;
    	}
}
