/*
 * Sends a byte array to a target as numbered UDP blocks, retransmitting over a shared
 * UdpTransferBuffers window. Each block starts with its 4-byte big-endian block number. An
 * optional 4-byte CRC32 of the data follows the data, so it may be split across the last two
 * blocks. Full blocks are sent while free buffers last; when none is free, busy blocks older than
 * mMaxPacketAge are resent until an ACK handled by another thread returns a buffer. The final
 * block goes out only after every earlier block has been acknowledged, and the call returns once
 * it too is acknowledged.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.logging.Logger;
import java.util.zip.CRC32;

public class UdpTransferClient
{
	/**
	 * Milliseconds a block may stay unacknowledged before it is resent; setMaxPacketAge changes it
	 * for later calls.
	 */
	long mMaxPacketAge = CommonDefines.mMaxPacketAgeMsecFpga;
		
	private final static Logger LOGGER = Logger.getLogger(BoardBackEndImpl.class.getName());
	
	public void setMaxPacketAge(long maxPacketAge)
	{
		mMaxPacketAge = maxPacketAge;
	}
	
	public CommandResultImpl sendData(byte[] buffer, DatagramSocket localSocket, String targetIpAddress, int dataPort, UdpTransferBuffers transmitBuffers, boolean useCrc)
	{
		InetAddress target_address;
				
		try
		{
			target_address = InetAddress.getByName(targetIpAddress);
		}
		catch (Exception ex)
		{
			return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETCONNECT,ex.toString());
		}		
		
		int block_number = 0;
	
		byte[] crcArray = new byte[4];
		
		CRC32 crc32 = new CRC32();
		// The CRC covers the data only and is stored big-endian from the low 32 bits of
		// getValue().
		crc32.update(buffer);
				
		crcArray[0] = (byte)(crc32.getValue() >> 24);
		crcArray[1] = (byte)(crc32.getValue() >> 16);		
		crcArray[2] = (byte)(crc32.getValue() >> 8);
		crcArray[3] = (byte)crc32.getValue();		
						
		// Bytes to send including the optional CRC; for example, 10 data bytes with CRC give 14.
		final int transmitSize = buffer.length + (useCrc == true? 4:0);
		int offset = 0;
			
		// Send the whole buffer
		while (offset + (CommonDefines.mUdpTransferMtu-4) < transmitSize)
		{
			// Find the last sent buffers (the buffers that have not been ACK'ed yet)
	
			UdpTransferBuffers.TransmitBuffer transmitBuffer;
					
			try
			{
				// Get a free buffer
				transmitBuffer = transmitBuffers.getFreeBuffer();
					
				while (transmitBuffer == null)
				{
					// Blocks stamped before this moment count as aged.
					long agedTime = new Date().getTime() - mMaxPacketAge;						
						
					UdpTransferBuffers.TransmitBuffer retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
					
	        			// Resending stamps the block with the current time, so it is no longer
	        			// older than agedTime and the next lookup moves on to the next aged block;
	        			// this inner loop therefore ends.
	        			while (retransmitBuffer != null)
	        			{
	        				retransmitBuffer.mTimeStamp = new Date().getTime();
	        				retransmitBuffer.mRetransmitCount++;
	        				
	        				// A block resent more than mMaxPacketRetransmitCount times aborts the
	        				// whole transfer.
	        				if (retransmitBuffer.mRetransmitCount > CommonDefines.mMaxPacketRetransmitCount)
	        					return new CommandResultImpl(CommandResult.ResultValue.ERR_MAXRETRANSMIT,"Maximum retransmit count for a packet exceeded. Transfer aborted.");
	        			
	    					DatagramPacket packet = new DatagramPacket(retransmitBuffer.mData, retransmitBuffer.mDataSize, target_address, dataPort);
    					
	        				// And send this out.
	        				try
	        				{
	        					localSocket.send(packet);
	        				}
	        				catch (Exception ex)
	        				{
	        					return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
	        				}	        							        					        				
	        				retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
	        			}
					
					// Requests a 100 µs pause before checking again whether an ACK has freed a
					// buffer.
					Thread.sleep(0, 100000);
					transmitBuffer = transmitBuffers.getFreeBuffer();
				}
										
				int block_size = CommonDefines.mUdpTransferMtu-4;
					
				transmitBuffer.mDataSize = block_size+4;
				transmitBuffer.mTimeStamp = new Date().getTime();
				transmitBuffer.mRetransmitCount = 0;
				// The identification equals the block number, which is the value the ACK receiver
				// matches against.
				transmitBuffer.mIdentification = block_number;								
				
				System.arraycopy(ByteBuffer.allocate(4).putInt(block_number).array(), 0, transmitBuffer.mData, 0, 4);															 					
				// A full block may already hold the first bytes of the CRC
				int dataBytes = Math.min(block_size, buffer.length - offset);
				System.arraycopy(buffer, offset, transmitBuffer.mData, 4, dataBytes);
				// When one data byte fewer than block_size remains, this appends crcArray[0], and
				// the final block then carries crcArray[1..3].
				System.arraycopy(crcArray, 0, transmitBuffer.mData, 4 + dataBytes, block_size - dataBytes);
				// The buffer is listed as busy before it is sent, so an ACK that arrives right
				// after the send always finds it.
				transmitBuffers.putBusyBuffer(transmitBuffer);
				
				DatagramPacket packet = new DatagramPacket(transmitBuffer.mData, transmitBuffer.mDataSize, target_address, dataPort);
				
				// And send this out.
				try
				{
					localSocket.send(packet);					
					Thread.yield();
				}
				catch (Exception ex)
				{
					return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
				}				
			}
			catch (Exception ex)
			{
				// Also covers an InterruptedException from sleep and any failure while copying.
				return new CommandResultImpl(CommandResult.ResultValue.ERR_BUFFERS,ex.toString());
			}				
			
			block_number++;
			
			offset += CommonDefines.mUdpTransferMtu-4;
		}
		
		// We need to start waiting and check if there are still packets not
		// received/confirmed, we must retransmit them.
		
		try
		{
			// Drains the window: every full block must be acknowledged before the final block is
			// sent.
			while(transmitBuffers.getNumberOfBusyBuffers() > 0)
			{
				long agedTime = new Date().getTime() - mMaxPacketAge;
				
				UdpTransferBuffers.TransmitBuffer retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
				
    	        			while (retransmitBuffer != null)
    	        			{
    	        				retransmitBuffer.mTimeStamp = new Date().getTime();
    	        				retransmitBuffer.mRetransmitCount++;
    	        				
    	        				if (retransmitBuffer.mRetransmitCount > CommonDefines.mMaxPacketRetransmitCount)
    	        					return new CommandResultImpl(CommandResult.ResultValue.ERR_MAXRETRANSMIT,"Maximum retransmit count for a packet exceeded. Transfer aborted.");
    	
    	        				DatagramPacket packet = new DatagramPacket(retransmitBuffer.mData, retransmitBuffer.mDataSize, target_address, dataPort);
    	    					// And send this out.
        	        			try
        	        			{
        	        				localSocket.send(packet);
        	        			}
        	        			catch (Exception ex)
        	        			{
        	        				return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
        	        			}	
    	        				
    	        				retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
    	        			}
				
				Thread.sleep(0, 100000);
			}
		}
		catch (Exception ex)
		{
			return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,ex.toString());
		}							
		
		// We are more or less done, but we have data left to send
			try
			{
				UdpTransferBuffers.TransmitBuffer transmitBuffer = transmitBuffers.getFreeBuffer();
			
				if (transmitBuffer == null)
					return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,"No free buffers found - error");
					
				// Remaining bytes, counting any CRC bytes not yet sent, from 0 up to MTU-4.
				int block_size = transmitSize - offset;
				
				transmitBuffer.mDataSize = block_size + 4;
				transmitBuffer.mTimeStamp = new Date().getTime();
				transmitBuffer.mRetransmitCount = 0;
				transmitBuffer.mIdentification = block_number;
				
				System.arraycopy(ByteBuffer.allocate(4).putInt(block_number).array(), 0, transmitBuffer.mData, 0, 4);
				
				// The whole remainder is data, which is always the case when useCrc is false.
				if (offset + block_size <= buffer.length)
					System.arraycopy(buffer, offset, transmitBuffer.mData, 4, block_size);
				else 
				{
					if (block_size > 4)
					{
						// Number of CRC bytes in this block; for example, 2 data bytes left plus
						// the CRC give block_size 6 and copycount 4, so 2 data bytes are followed
						// by the full CRC.
						int copycount = offset + block_size - buffer.length;
						System.arraycopy(buffer, offset, transmitBuffer.mData, 4, block_size - copycount);								
						System.arraycopy(crcArray, 0, transmitBuffer.mData, 4 + block_size - copycount, copycount);
					}
					else
					{
						// Only the CRC tail remains, so the last block_size bytes of crcArray are
						// copied; for example, 3 gives crcArray[1..3].
						int copycount = block_size;
						System.arraycopy(crcArray, 4-copycount, transmitBuffer.mData, 4, copycount);
					}
				}																																								
				
				transmitBuffers.putBusyBuffer(transmitBuffer);
				
				DatagramPacket packet = new DatagramPacket(transmitBuffer.mData, transmitBuffer.mDataSize, target_address, dataPort);
				
				// And send this out.
				try
				{
					localSocket.send(packet);
					Thread.yield();
				}
				catch (Exception ex)
				{
					return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
				}
								
			}
			catch (Exception ex)
			{
				return new CommandResultImpl(CommandResult.ResultValue.ERR_BUFFERS,ex.toString());
			}							
			
			// We need to start waiting and check if there are still packets not
			// received/confirmed, we must retransmit them.
			try
			{
				// Waits for the final block's ACK, resending the block after each mMaxPacketAge,
				// before reporting success.
				while(transmitBuffers.getNumberOfBusyBuffers() > 0)
				{
					long agedTime = new Date().getTime() - mMaxPacketAge;
					
					UdpTransferBuffers.TransmitBuffer retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
					
	    	        			while (retransmitBuffer != null)
	    	        			{
	    	        				retransmitBuffer.mTimeStamp = new Date().getTime();
	    	        				retransmitBuffer.mRetransmitCount++;
	    	        				
	    	        				if (retransmitBuffer.mRetransmitCount > CommonDefines.mMaxPacketRetransmitCount)
	    	        					return new CommandResultImpl(CommandResult.ResultValue.ERR_MAXRETRANSMIT,"Maximum retransmit count for a packet exceeded. Transfer aborted.");
	    	
	    	        				DatagramPacket packet = new DatagramPacket(retransmitBuffer.mData, retransmitBuffer.mDataSize, target_address, dataPort);
	    	    					// And send this out.
	        	        			try
	        	        			{
	        	        				localSocket.send(packet);
	        	        			}
	        	        			catch (Exception ex)
	        	        			{
	        	        				return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
	        	        			}	
	    	        				
	    	        				retransmitBuffer = transmitBuffers.getOldBusyBuffer(agedTime);
	    	        			}
					
					Thread.sleep(0, 100000);
				}
			}
			catch (Exception ex)
			{
				return new CommandResultImpl(CommandResult.ResultValue.ERR_GENERAL,ex.toString());
			}			
		
		return new CommandResultImpl(CommandResult.ResultValue.SUCCESS,"Success");
	}
}
