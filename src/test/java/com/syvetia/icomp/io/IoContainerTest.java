package com.syvetia.icomp.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.tools.ddevice.BnRModbusManager;

import org.junit.Test;

/**
 * G3, G4: the I/O container serves a valve made of reactive process-image pieces; a B&R client
 * drives its outputs, and the IoComponents (B&R over TCP, limited over a local connection, io2)
 * publish the changes they read.
 */
public class IoContainerTest {

    @Test
    public void componentsPublishWhatTheServedValveDoes() throws Exception {
        try (LaunchedContainer c = LaunchedContainer.start("config/comm/io.xml", "-Dmodbus.port=17502",
                "-Dicomp.log.level=INFO")) {
            BnRModbusManager client = new BnRModbusManager("127.0.0.1", 17502);
            try {
                // "open" is refused while the valve is not enabled
                assertTrue(client.setOutput(1, true));
                assertFalse(client.getOutput(1));
                assertTrue(client.setOutput(0, true));
                assertTrue(c.waitForOutput("origin=valve,properties=[Valve.Enable, Valve.Enabled, Valve.Status]", 5000));
                assertTrue(client.setOutput(1, true));
                assertTrue(c.waitForOutput("origin=valve,properties=[Valve.Open, Valve.Opened, Valve.Status]", 5000));
                assertTrue(c.waitForOutput("origin=valveLocal,properties=[Valve.Opened, Valve.Status]", 5000));
                assertTrue(c.waitForOutput("origin=valve2,properties=[Valve.Opened, Valve.Status]", 5000));
                assertEquals(3, client.getAnalogInput(0).getValue());
            } finally {
                client.close();
            }
        }
    }
}
