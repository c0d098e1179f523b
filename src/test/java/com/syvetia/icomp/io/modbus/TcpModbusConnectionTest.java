package com.syvetia.icomp.io.modbus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.syvetia.icomp.io.Range;

import java.io.IOException;

import org.junit.Test;

/**
 * The Modbus TCP connection against two servers in one process: each answers from its own process
 * image, function 23 writes then reads in one request, and a refused request is an IOException.
 */
public class TcpModbusConnectionTest {

    @Test
    public void readWriteRequestsReachTheirOwnServer() throws Exception {
        // Each test server gets its own port, so each answers from its own process image.
        SimpleModbusServer first = server(17516);
        // The second server is never connected to; its outputs show that writes reach only the
        // first.
        SimpleModbusServer second = server(17517);
        BnrTcpModbusConnection c = new BnrTcpModbusConnection();
        c.setServerAddress("127.0.0.1");
        c.setServerPort(17516);
        c.setRawModbus(true);
        try {
            // Analog inputs 3 and 4 are the registers the combined request reads back.
            first.modifyAnalogInput(3, 11);
            first.modifyAnalogInput(4, -2);
            c.open();
            // One function 23 request writes 5 and 6 to outputs 2048 and 2049, then returns inputs
            // 3 and 4.
            assertArrayEquals(new short[] { 11, -2 },
                    c.getAnalogInputsSetAnalogOutputs(new Range(3, 2), new Range(2048, 2), (short) 5, (short) 6));
            assertEquals(5, first.valueOfAnalogOutput(2048));
            assertEquals(6, first.valueOfAnalogOutput(2049));
            // The same register on the other server keeps its initial 0.
            assertEquals(0, second.valueOfAnalogOutput(2048));
            try {
                // Inputs 3 and 4 read fine, so reading 4 and 5 reaches one register past the
                // image.
                c.getAnalogInputs(new Range(4, 2));
                fail("read past the image");
            } catch (IOException e) {
                // the server answered with an exception response
            }
        } finally {
            // The connection is closed before the servers stop.
            c.close();
            first.stop();
            second.stop();
        }
    }

    private static SimpleModbusServer server(int pPort) throws Exception {
        SimpleModbusServer s = new SimpleModbusServer(pPort);
        s.setAddress("127.0.0.1");
        s.setProcessImage(AbstractModbusServer.createBnRSimpleProcessImage(0, 0, 2, 2));
        s.start();
        return s;
    }
}
