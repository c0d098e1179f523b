/*
 * Tests the I/O configuration in two ways. End to end, it launches the container from
 * config/comm/io.xml on a fixed Modbus port, drives its outputs over TCP with a client, and waits
 * for the container's output to show the events each component publishes. In isolation, it wires a
 * LimitedIoComponent by hand to an in-memory SimpleModbusServer through a LocalModbusConnection
 * and collects its events in a list. A third test covers only the text round trip of the io2 range
 * editor.
 */
package com.syvetia.icomp.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.GenericPropertyFactory;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.io.modbus.AbstractModbusServer;
import com.syvetia.icomp.io.modbus.LocalModbusConnection;
import com.syvetia.icomp.io.modbus.SimpleModbusServer;
import com.syvetia.icomp.tools.ddevice.BnRModbusManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The I/O container serves a valve made of reactive process-image pieces; a B&R client
 * drives its outputs, and the IoComponents (B&R over TCP, limited over a local connection, io2)
 * publish the changes they read.
 */
public class IoContainerTest {

    @Test
    public void componentsPublishWhatTheServedValveDoes() throws Exception {
        try (LaunchedContainer c = LaunchedContainer.start("config/comm/io.xml", "-Dmodbus.port=17502",
                "-Dicomp.log.level=INFO")) {
            // The client must use port 17502, the value the launch passes as the modbus.port
            // property.
            BnRModbusManager client = new BnRModbusManager("127.0.0.1", 17502);
            try {
                // "open" is refused while the valve is not enabled
                assertTrue(client.setOutput(1, true));
                // The write above reported success, yet output 1 reads back false: the served
                // process image refused it, not the client.
                assertFalse(client.getOutput(1));
                // The wait strings match the event text the container prints for each origin;
                // waitForOutput returns false after 5 s without a match.
                assertTrue(client.setOutput(0, true));
                assertTrue(c.waitForOutput("origin=valve,properties=[Valve.Enable, Valve.Enabled, Valve.Status]", 5000));
                assertTrue(client.setOutput(1, true));
                assertTrue(c.waitForOutput("origin=valve,properties=[Valve.Open, Valve.Opened, Valve.Status]", 5000));
                // Unlike the valve origin, the other two components are expected to publish only
                // Opened and Status, with no Open or Enable property.
                assertTrue(c.waitForOutput("origin=valveLocal,properties=[Valve.Opened, Valve.Status]", 5000));
                assertTrue(c.waitForOutput("origin=valve2,properties=[Valve.Opened, Valve.Status]", 5000));
                // Analog input 0 is expected to read 3 once the valve is opened.
                assertEquals(3, client.getAnalogInput(0).getValue());
            } finally {
                // Closed in finally so a failed assertion does not leave the client connected
                // while the try-with-resources shuts the container down.
                client.close();
            }
        }
    }

    /**
     * A limited component with analog inputs but no analog outputs has no combined exchange to
     * make: it reads its inputs alone.
     */
    @Test
    public void limitedComponentWithoutAnalogOutputsPublishesItsInputs() throws Exception {
        SimpleModbusServer server = new SimpleModbusServer(17518);
        server.setProcessImage(AbstractModbusServer.createBnRSimpleProcessImage(1, 0, 1, 0));
        // These writes are what the maps below read: digital input 0 set true and analog input 3
        // set to 7.
        server.modifyDigitalInput(0, true);
        server.modifyAnalogInput(3, 7);
        final List<Event> published = new ArrayList<>();
        LimitedIoComponent io = new LimitedIoComponent();
        LocalModbusConnection connection = new LocalModbusConnection(server);
        connection.open();
        io.setConnection(connection);
        // The event bus is the list's add method, so events land in published during acquire and
        // can be counted right after it.
        io.setEventBus(published::add);
        io.setEventFactory(new DefaultEventFactory(new SequenceNumberGenerator("io")));
        DefaultPropertyDefinition opened = new DefaultPropertyDefinition("Valve.Opened", PropertyDefinition.Type.BOOLEAN, false, false);
        DefaultPropertyDefinition status = new DefaultPropertyDefinition("Valve.Status", PropertyDefinition.Type.INTEGER, false, false);
        opened.setPropertyFactory(new GenericPropertyFactory());
        status.setPropertyFactory(new GenericPropertyFactory());
        // Both maps key their property by the same origin, valve, which the single expected event
        // below relies on.
        io.setDigitalInputMap(Collections.singletonMap(new PropertyInfo("valve", opened), new Range(0)));
        io.setAnalogInputMap(Collections.singletonMap(new PropertyInfo("valve", status), new Range(3)));
        // Called once every setter has run, as a container would, and before the first acquire.
        io.afterPropertiesSet();
        io.acquire();
        // One event, not one per map: the digital and analog reads of a single acquire are
        // published together.
        assertEquals(1, published.size());
        assertTrue(published.get(0).toString(), published.get(0).toString().contains("properties=[Valve.Opened, Valve.Status]"));
    }

    /**
     * The io2 range editor, given one range after another, gives the text of the range it holds.
     */
    @Test
    public void io2RangeEditorGivesTheTextOfItsLatestRange() {
        com.syvetia.icomp.io2.CuRangeEditor editor = new com.syvetia.icomp.io2.CuRangeEditor();
        // A single address, then a two-ended range joined by a double hyphen; the getter returns
        // only the latest text set.
        editor.setAsText("DB1.DBW4");
        assertEquals("DB1.DBW4", editor.getAsText());
        editor.setAsText("DB2.DBW8--DB2.DBW12");
        assertEquals("DB2.DBW8--DB2.DBW12", editor.getAsText());
    }
}
