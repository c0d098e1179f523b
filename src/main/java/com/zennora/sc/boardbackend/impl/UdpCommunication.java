/*
 * Contract for a UDP link: start listening on a local port, optionally with acks; stop; send
 * datagrams.
 */
package com.zennora.sc.boardbackend.impl;

import java.net.InetAddress;

public interface UdpCommunication {
	CommandResultImpl udpStartCommunication(int localPort, boolean ack, UdpPacketReceiver udpPacketReceiver);
	CommandResultImpl udpEndCommunication();
	CommandResultImpl udpSendData(byte[] bytes, InetAddress address, int port);
}
