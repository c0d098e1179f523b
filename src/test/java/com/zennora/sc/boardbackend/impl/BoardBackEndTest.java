package com.zennora.sc.boardbackend.impl;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import py4j.GatewayServer;

/**
 * A script drives the board back-end through the py4j gateway of the entry point; the back-end
 * talks to the board stand-in over TCP commands and the UDP file transfer.
 */
public class BoardBackEndTest {

    @Test
    public void scriptCallsReachTheBoardThroughTheGateway() throws Exception {
        // The previous static ports are kept so the finally block can restore them for later
        // tests.
        int commandPort = CommonDefines.mCommandPort;
        int dataPort = CommonDefines.mDftpDataPortSW;
        CommonDefines.mCommandPort = 17520;
        CommonDefines.mDftpDataPortSW = 17522;
        BoardStandIn board = new BoardStandIn(InetAddress.getLoopbackAddress());
        GatewayServer gateway = new GatewayServer(new BoardBackEndEntryPoint(), 17521);
        gateway.start();
        // The script reaches the back-end through this socket to the gateway's port, not by
        // calling it directly.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 17521)) {
            List<String> out = new BoardScriptExample(s).run("127.0.0.1");
            assertEquals(Arrays.asList("connect: SUCCESS", "version: A.0.0.22", "enableBeam: SUCCESS",
                    "getModeAndState: SUCCESS", "state: Ready", "scanStart: SUCCESS",
                    "writeModbusRegisters: SUCCESS", "readModbusRegisters: SUCCESS", "register 17: i200",
                    "putFileFromMemory: SUCCESS", "getFileToMemory: SUCCESS", "file back: 3004 bytes, same",
                    "disconnect: SUCCESS"), out);
            assertEquals(3000, board.getFiles().get("trajectory.bin").length);
        } finally {
            // The gateway and board close first, then the static ports return to their previous
            // values, even when an assertion fails.
            gateway.shutdown();
            board.close();
            CommonDefines.mCommandPort = commandPort;
            CommonDefines.mDftpDataPortSW = dataPort;
        }
    }
}
