package com.syvetia.icomp.comm.daq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * The CU DAQ container reads the frames that a CU sends on its socket, decodes them by the
 * message definitions and publishes the values that change.
 */
public class CuDaqContainerTest {

    @Test
    public void publishesTheDecodedValuesThatChange() throws Exception {
        // The test plays the CU. It listens on the port the container is given as cu.daqPort, so
        // accept returns once the container has connected.
        try (ServerSocket cu = new ServerSocket(17515, 1, InetAddress.getLoopbackAddress());
             LaunchedContainer c = LaunchedContainer.start("config/comm/cu-daq.xml", "-Dcu.daqPort=17515",
                     "-Dicomp.log.level=INFO");
             Socket daq = cu.accept()) {
            OutputStream out = daq.getOutputStream();
            // Message 0 carries doubles and message 1 carries ints, as frame encodes them.
            out.write(frame(0, 21.5, 22.0, 1.25, 0));
            out.write(frame(1, 1, 0));
            out.write(frame(0, 21.5, 23.0, 1.25, 0));
            // A frame of the 16 header bytes alone, with no count or values.
            out.write(frame(0xffff));
            out.flush();
            assertTrue(c.waitForOutput("origin=cu,properties=[PRESSURE, TEMP_1, TEMP_2]", 5000));
            assertTrue(c.waitForOutput("origin=cu,properties=[Cu.Pressure, Cu.Temperature, Cu.Temperature]", 5000));
            // the legacy value without a dictionary property goes out as Daq.Variable
            assertTrue(c.waitForOutput("origin=cu,properties=[Daq.Variable]", 5000));
            // the third frame changes only the second temperature
            assertTrue(c.waitForOutput("origin=cu,properties=[TEMP_2]", 5000));
            assertTrue(c.waitForOutput("CU 'connected' flag is true", 5000));
            // TEMP_1 keeps 21.5 in both frames of message 0, so it must never be published on its
            // own.
            assertFalse(c.getOutput().contains("origin=cu,properties=[TEMP_1]"));
        }
    }

    /** A frame: 0x55 0xAA, length, message id at offset 10, then the XDR count and values. */
    private static byte[] frame(int pId, double... pValues) {
        boolean doubles = pId == 0;
        // There are 16 header bytes plus the 4-byte count, then 8 bytes per double or 4 per int.
        // For example, four doubles take 20 + 32 = 52 bytes.
        ByteBuffer b = ByteBuffer.allocate(20 + pValues.length * (doubles ? 8 : 4));
        // The length field holds the whole frame size, or 16 for a frame without values.
        b.put((byte) 0x55).put((byte) 0xaa).putShort((short) (pValues.length == 0 ? 16 : b.capacity()));
        b.position(10);
        b.putShort((short) pId);
        b.position(16);
        if (pValues.length == 0) {
            // The frame is cut to 16 bytes so that no count is sent.
            return Arrays.copyOf(b.array(), 16);
        }
        b.putInt(pValues.length);
        for (double v : pValues) {
            if (doubles) {
                b.putDouble(v);
            } else {
                // Values of other messages go out as 4-byte ints, truncated by the cast.
                b.putInt((int) v);
            }
        }
        return b.array();
    }
}
