/*
 * Callback that receives each packet's bytes, data size, sender address and port.
 */
package com.zennora.sc.boardbackend.impl;

import java.net.InetAddress;

public interface UdpPacketReceiver {
	void udpPacketReceived(byte[] packetData, int uDataSizeDp, InetAddress address, int port);
}
