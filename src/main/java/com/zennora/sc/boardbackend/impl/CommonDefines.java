package com.zennora.sc.boardbackend.impl;

/**
 * Mutable public statics; changing one affects every user in the process.
 */
public class CommonDefines {

    public static short mModbusRegsizeBytes = 2; //Size of modbus register in bytes

    public static int mMaxFilenameSize = 32; //Max filename size excluding terminating 0

    /**
     * An outgoing DFTP packet is capped at 1412 bytes, below the usual 1500-byte Ethernet MTU.
     */
    public static int mUdpTransferMtu = 1412; //MTU to use for outgoing DFTP packets
    public static int mWindowSizeFpga = 128; //window size to be used by external DFTP peers (e.g. Trajectory generator)
    public static int mWindowSizeSw = 1; //window size to be used when we encounter 'just' a software implementation
    /**
     * Must stay at least as large as mUdpTransferMtu plus headers, or the peer's packets are
     * dropped.
     */
    public static int mMaxReceivePacketSize = 1550; // If larger packets are received, they are silently discarded and not processed.
    public static int mCommandPort = 1600;       // Shared by tcp (rpc/modbus) and udp (file transfer)
    public static int mDftpDataPortSW = 1602;  // UDP DFTP Software DATA port.

    /**
     * FPGA peers get a 10 ms ACK limit and software peers 50 ms.
     */
    public static long mMaxPacketAgeMsecFpga = 10; // Max alloted time limit in msec to ACK a received DFTP packet from a FPGA based peer
    public static long mMaxPacketAgeMsecSw = 50; // Max alloted time limit in msec to ACK a received DFTP packet from a "SW based peer, e.g. Trajectory generator
    public static int mMaxPacketRetransmitCount = 3;//Max number of link-layer retransmits

    /**
     * 10 seconds.
     */
    public static int mReceivePacketTimeoutMsec = 10 * 1000;

    public static int mUdpCommunicationRtPreambleSize = 10; //Size for udp real-time communication (streaming) packet header
    public static int mTcpReceiveWindowSize = 11680;
}
