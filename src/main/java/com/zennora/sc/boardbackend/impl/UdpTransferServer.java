/*
 * Receives blocks into a FileReceiverBufferImpl until the buffer reports completion. Each packet
 * the buffer accepts is acknowledged by echoing the packet's first 4 bytes back to its sender;
 * these bytes are the block number header that UdpTransferClient writes and UdpTransferAckReceiver
 * reads. A gap longer than the receive timeout aborts the transfer.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

public class UdpTransferServer
{
	public CommandResultImpl receiveData(FileReceiverBufferImpl fileReceiveBuffer, DatagramSocket localSocket)
	{
		byte[] buffer= new byte[CommonDefines.mMaxReceivePacketSize];
		DatagramPacket packet = new DatagramPacket(buffer, CommonDefines.mMaxReceivePacketSize);
		
		try
		{		
			while (fileReceiveBuffer.isComplete() == false)
			{					
				// Reset on each pass, because sending the ACK below shrinks the packet length to
				// 4.
				packet.setLength(CommonDefines.mMaxReceivePacketSize);
			
				localSocket.setSoTimeout(CommonDefines.mReceivePacketTimeoutMsec);
			
				try
				{
					localSocket.receive(packet);
				}
				catch (SocketTimeoutException ex)
				{
					// A single timeout ends the whole transfer with no retry.
					return new CommandResultImpl(CommandResult.ResultValue.ERR_RECEIVE_TIMEOUT,ex.toString());
				}
				
				if (fileReceiveBuffer.packetReceived(packet.getData(), packet.getLength()))
				{
					// Send an ACK packet back
					try
					{
						// The packet still carries the sender's address and port from receive(),
						// so the 4-byte ACK goes straight back to the sender; packets the buffer
						// rejects get no ACK.
						packet.setLength(4);
						localSocket.send(packet);
					}
					catch (Exception ex)
					{
						return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE,ex.toString());
					}			
				}	
			}
		}
		catch (Exception ex)
		{
			return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETREAD,ex.toString());
		}	
		
		// A CRC check is performed
		fileReceiveBuffer.doCrcCheck();
		
		return new CommandResultImpl(CommandResult.ResultValue.SUCCESS,"Success");
	}
}
