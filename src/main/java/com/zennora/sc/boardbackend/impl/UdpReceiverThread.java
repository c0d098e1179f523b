/*
 * Receives datagrams on a shared socket in a loop and separates ACK packets from data packets. An
 * ACK is recognised by its exact length of two preambles and a leading 0x11 0x11. It is matched
 * against mWaitForThisPreamble, and on a match it clears mWaiting and wakes threads waiting on
 * this thread object. Other packets are optionally acknowledged back to their sender and then
 * handed to the UdpPacketReceiver. terminate() stops the loop by clearing a flag and then polls
 * bTerminated, which run() sets when it exits.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class UdpReceiverThread extends Thread
{
	//*****************************************************
	// Constants
	//*****************************************************
	private final int mReceiveTimeoutMsec = 100;
	
	private final DatagramSocket mLocalSocket;
	private final boolean mAck;
	private final static int BUFFERSIZE = 1550;
		
	private boolean bContinue = true;
	public boolean bTerminated = false;
	
	private UdpPacketReceiver mUdpPacketReceiver = null;
		
	/**
	 * Cleared by processAckPacket, under the mWaitForThisPreamble lock, when the matching ACK
	 * arrives.
	 */
	public boolean mWaiting = false;
	public final byte[] mWaitForThisPreamble;
	
	public String mLastError = "";
	
	/************************************************************
        * Constructor
        ************************************************************/	
	UdpReceiverThread(final DatagramSocket localSocket, final boolean ack, final UdpPacketReceiver udpPacketReceiver)
	{
		mUdpPacketReceiver = udpPacketReceiver;
				
		mLocalSocket = localSocket;
		
		mAck = ack;
		
		mWaitForThisPreamble = new byte[CommonDefines.mUdpCommunicationRtPreambleSize];
	}
	
	/************************************************************
        * Method to terminate this thread
        ************************************************************/	
	CommandResultImpl terminate()
	{
		bContinue = false;
	
		// sleep is static, so the calling thread sleeps in 10 ms steps until run() has left its
		// loop, which can take up to about one receive timeout.
		while (bTerminated == false)
		{
			try
			{
				this.sleep(10);
			}
			catch(InterruptedException ex)
			{
				return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL, ex.getMessage());
			}
		}
		
		return new CommandResultImpl(CommandResult.ResultValue.SUCCESS,"Success");
	}
	
	@Override
    	public void run() 
	{
		bTerminated = false;
		
    		byte[] buffer= new byte[BUFFERSIZE];
    		DatagramPacket packet = new DatagramPacket(buffer, BUFFERSIZE);
    	
    		try 
    		{		
    			mLocalSocket.setSoTimeout(mReceiveTimeoutMsec);
    			
    			while (bContinue)
    			{    				
        			// receive() shrinks the packet length to the size of the last datagram, so the
        			// length is reset before each call.
        			packet.setLength(BUFFERSIZE);
            			try
        			{
        				mLocalSocket.receive(packet);
        			}
        			catch (SocketTimeoutException ste)
        			{
        				continue;
        			}
    				
    				// check further if it is an ACK
        			if (packet.getLength() == (CommonDefines.mUdpCommunicationRtPreambleSize * 2) && packet.getData()[0] == 0x11 && packet.getData()[1] == 0x11)
        			{
        				// We got an ACK packet
        				processAckPacket(packet);
        			}
        			else
        			{      
        				// Packets shorter than one preamble are still delivered but never
        				// acknowledged, because sendAckPacket copies a full preamble from them.
        				if (mAck == true && packet.getLength() >= CommonDefines.mUdpCommunicationRtPreambleSize)
        				{
    	    					// send an ACK packet back
        					sendAckPacket(packet);
        				}
    		
        				// The same buffer is reused by the next receive, so only the first
        				// getLength() bytes are valid, and only until then.
        				if (mUdpPacketReceiver != null)
        					mUdpPacketReceiver.udpPacketReceived(packet.getData(), packet.getLength(), packet.getAddress(), packet.getPort());        				
        			}
    			}
    		} 
    		catch (Exception ex) 
    		{
    			// Any other failure, such as a closed socket, ends the loop; the message is kept
    			// and bTerminated is still set below.
    			mLastError = ex.getMessage();
    		}
    	
    		bTerminated = true;
    	}

	private synchronized void processAckPacket(DatagramPacket packet)
	{
		byte[] packetArray = new byte[CommonDefines.mUdpCommunicationRtPreambleSize];
		
		// Only the first preamble-size bytes of the ACK are compared, and these include the two
		// 0x11 marker bytes.
		System.arraycopy(packet.getData(), 0, packetArray, 0, CommonDefines.mUdpCommunicationRtPreambleSize);
	
		synchronized(mWaitForThisPreamble)
		{
			if (mWaiting == true)
			{
				if(Arrays.equals(mWaitForThisPreamble, packetArray))
				{
					mWaiting = false;
					// Wakes waiters on this thread object's monitor, which the synchronized method
					// already holds.
					notifyAll();
				}
			}
		}				
	}	
	
	private void sendAckPacket(DatagramPacket packet)
	{
		// The ACK is the received preamble twice, with its first two bytes then overwritten by the
		// 0x11 marker, so only the second copy keeps the preamble intact. For example, a preamble
		// P0 P1 P2 gives 0x11 0x11 P2 P0 P1 P2.
		byte[] data = new byte[CommonDefines.mUdpCommunicationRtPreambleSize*2];		
		
		try
		{
			System.arraycopy(packet.getData(), 0, data, 0, CommonDefines.mUdpCommunicationRtPreambleSize);
			System.arraycopy(packet.getData(), 0, data, CommonDefines.mUdpCommunicationRtPreambleSize, CommonDefines.mUdpCommunicationRtPreambleSize);
			data[0] = 0x11;
			data[1] = 0x11;
						
			DatagramPacket ackPacket = new DatagramPacket(data, 0, CommonDefines.mUdpCommunicationRtPreambleSize*2, packet.getAddress(), packet.getPort());
	
			// Send failures are ignored; the data packet is still delivered to the receiver
			// afterwards.
			mLocalSocket.send(ackPacket);
		}
		catch (IOException ex) {}
	}
}
