/*
 * Sends datagrams from one local UDP socket that it shares with a UdpReceiverThread, which gets
 * the incoming packets and the callback. udpStartCommunication must run first, and it replaces any
 * earlier session. When acks are on, udpTrySendData publishes the expected ack preamble in the
 * receiver's shared fields under their lock and then waits on the receiver's monitor until
 * mWaiting turns false. udpSendData repeats sends that time out.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpCommunicationImpl implements UdpCommunication {
	private int mLocalPort;
	private boolean mAck = false;
	UdpReceiverThread mReceiver = null;
	private DatagramSocket mCommSocket;

	/**
	 * Each send attempt waits about 30 ms for an ack, and the two retries allow up to three sends
	 * in total.
	 */
	private static final int mAckTimeoutMsec = 30;
	private static final int mWaitAckRetries = 2;
	

	@Override
	public CommandResultImpl udpStartCommunication(int localPort, boolean ack, UdpPacketReceiver callback) {
		/* Stop existing thread */
		if (mReceiver != null) {
			// An error while stopping the old session is returned before any new socket is opened.
			final CommandResultImpl res = udpEndCommunication();
			if (res.getValue() != CommandResult.ResultValue.SUCCESS) {
				return res;
			}
		}
		mLocalPort = localPort;
		mAck = ack;

		try {
			mCommSocket = new DatagramSocket(mLocalPort);
		} catch (Exception e) {
			return new CommandResultImpl(CommandResultImpl.ResultValue.ERR_SOCKETCREATION, e.toString());
		}
		
		// The receiver gets the same socket that is used for sending.
		mReceiver = new UdpReceiverThread(mCommSocket, mAck, callback);
		mReceiver.start();
		
		return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
	}

	@Override
	public CommandResultImpl udpEndCommunication() {
		if (mReceiver == null) {
			return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
		}
		// The socket is closed and the receiver dropped whatever terminate reports, and
		// terminate's result is returned.
		final CommandResultImpl result = mReceiver.terminate();
		mCommSocket.close();
		mReceiver = null;
		return result;
	}
	@Override
	public CommandResultImpl udpSendData(byte[] buffer, InetAddress DeviceAddress, int DevicePort) {
		if (mReceiver == null) {
			return new CommandResultImpl(CommandResult.ResultValue.ERR_NOTCONNECTED,
					"UDP communication needs to be started first");
		}

		int retries = mWaitAckRetries;
		CommandResultImpl result = udpTrySendData(buffer, DeviceAddress, DevicePort);
		// Only timeouts are retried; success and write errors return at once.
		while (retries > 0 && result.getValue() == CommandResultImpl.ResultValue.ERR_TIMEOUT) {
			result = udpTrySendData(buffer, DeviceAddress, DevicePort);
			retries--;
		}

		return result;
	}

	private CommandResultImpl udpTrySendData(byte[] buffer, InetAddress DeviceAddress, int DevicePort) {
		/* Send datagram */
		try {
			DatagramPacket packet = new DatagramPacket(buffer, 0, buffer.length, DeviceAddress, DevicePort);
			mCommSocket.send(packet);
		} catch (Exception ex) { // UnknownHostException IOException
			return new CommandResultImpl(CommandResult.ResultValue.ERR_SOCKETWRITE, ex.getMessage());
		}

		/* Should wait for an ACK? */
		if (mAck && buffer.length >= CommonDefines.mUdpCommunicationRtPreambleSize) {
			/* Setup of the ACK signature to wait for */
			/* Consists of the preamble of the sent message */
			/* Note: byte0..1 will be overwritten with 0x11 which is what the ACK will contain */
			synchronized (mReceiver.mWaitForThisPreamble) {
				// The expected ack is the sent preamble with its first two bytes replaced by 0x11;
				// frames shorter than the preamble are sent without waiting.
				System.arraycopy(buffer, 0, mReceiver.mWaitForThisPreamble, 0,
						CommonDefines.mUdpCommunicationRtPreambleSize);
				mReceiver.mWaitForThisPreamble[0] = 0x11;
				mReceiver.mWaitForThisPreamble[1] = 0x11;
				mReceiver.mWaiting = true;
			}

			/* Wait for the ACK or timeout */
			long before = System.currentTimeMillis();
			// Waits in slices of up to 30 ms. mWaiting turning false ends the loop as an ack;
			// otherwise, once more than 30 ms have passed since sending, the attempt fails with
			// ERR_TIMEOUT.
			while (mReceiver.mWaiting) {
				try {
					synchronized(mReceiver) {
						mReceiver.wait(mAckTimeoutMsec);
					}					 
					// mReceiver.mWaiting may be false. If so, there was an ack.
				} catch (InterruptedException ex) {
					return new CommandResultImpl(CommandResult.ResultValue.ERR_TIMEOUT, 
							"Receipt of the ACK was interrupted");
				}
				if ((System.currentTimeMillis() - before) > mAckTimeoutMsec) {				
					/* No ack received */
					return new CommandResultImpl(CommandResult.ResultValue.ERR_TIMEOUT,
							"No ack received within timeout");
				}
			}
		}

		/* Either did not need an ACK or received one */
		return new CommandResultImpl(CommandResult.ResultValue.SUCCESS, "Success");
	}}
