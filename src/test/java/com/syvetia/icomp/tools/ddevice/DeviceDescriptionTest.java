/*
 * Serves a B&R-style process image from SimpleModbusServer on a local port and drives it through
 * BnRModbusManager. A device description written to a temporary XML file, with a Jython guard
 * script beside it, is read by XMLDeviceReader; setting its outputs must change the module's coils
 * as the guard, inverted and composite rules require. Last, ModbusConfigurationDeviceReader builds
 * devices from the module's own configuration info, whose channel counts are checked against the
 * server's lists. The manager is closed before the server is stopped in the finally block.
 */
package com.syvetia.icomp.tools.ddevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.io.modbus.SimpleModbusServer;
import com.syvetia.icomp.tools.ddevice.reader.ModbusConfigurationDeviceReader;
import com.syvetia.icomp.tools.ddevice.reader.XMLDeviceReader;
import com.syvetia.icomp.tools.ddevice.server.reactive.BooleanDigitalIn;
import com.syvetia.icomp.tools.ddevice.server.reactive.SelfConfigurableProcessImage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.wimpi.modbus.procimg.DigitalIn;
import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A device description read from XML drives a B&R module (here the project's Modbus server):
 * an output guarded by a Jython condition, inverted and composite outputs; the module's own
 * configuration describes its channels.
 */
public class DeviceDescriptionTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void describedOutputsDriveTheModule() throws Exception {
        List<DigitalOut> outs = new ArrayList<DigitalOut>();
        for (int i = 0; i < 8; i++) {
            outs.add(new SimpleDigitalOut(false));
        }
        List<DigitalIn> ins = new ArrayList<DigitalIn>();
        // Digital input 0 is a BooleanDigitalIn over output 0, so writing output 0 makes input 0
        // read true; the guard relies on this.
        ins.add(new BooleanDigitalIn(outs.get(0), false));
        for (int i = 1; i < 16; i++) {
            ins.add(new SimpleDigitalIn(false));
        }
        SimpleModbusServer server = new SimpleModbusServer(17506);
        server.setAddress("127.0.0.1");
        server.setProcessImage(SelfConfigurableProcessImage.create(2, 0, 0, 2, 1, 0));
        server.setDigitalInputs(ins);
        server.setDigitalOutputs(outs);
        server.start();
        BnRModbusManager modbus = new BnRModbusManager("127.0.0.1", 17506);
        try {
            // The guard function returns 1 only when digital input 0 is set, through the modbus
            // object the script sees.
            File script = mFolder.newFile("guards.py");
            Files.write(script.toPath(), "def enabled():\n    return 1 if modbus.getInput(0) else 0\n"
                    .getBytes(StandardCharsets.UTF_8));
            File xml = mFolder.newFile("valve.xml");
            // The device's outputs, in order: Enable at offset 0, Open at offset 1 behind the
            // enabled() guard, an inverted pair at 2 and 3, and a composite of 4 and 5; the test
            // addresses them by these list positions 0 to 3.
            Files.write(xml.toPath(), ("<root><devicecolumns>2</devicecolumns>"
                    + "<script><name>guards</name><file>" + script + "</file></script>"
                    + "<devicegroup><name>Valves</name><device><name>Valve</name>"
                    + "<input><name>Enabled</name><type>bool</type><offset>0</offset></input>"
                    + output("Enable", 0)
                    + "<output><guard><script>" + script + "</script><statement>enabled()</statement></guard>"
                    + "<name>Open</name><type>bool</type><offset>1</offset></output>"
                    + "<inverted>" + output("Left", 2) + output("Right", 3) + "</inverted>"
                    + "<composite>" + output("Lamp1", 4) + output("Lamp2", 5) + "</composite>"
                    + "</device></devicegroup></root>").getBytes(StandardCharsets.UTF_8));

            XMLDeviceReader reader = new XMLDeviceReader(xml, true, modbus);
            assertTrue(reader.isValid());
            assertEquals(2, reader.getDeviceColumns());
            Device valve = reader.getDeviceGroups().get(0).get(0);
            List<Output> o = valve.getOutputs();

            // the guard refuses to open a valve that is not enabled
            o.get(1).setValue(modbus, true);
            // Input 0 is still off, so the guard refuses and output 1 stays off.
            assertFalse(modbus.getOutput(1));
            o.get(0).setValue(modbus, true);
            // Output 0 loops back to input 0, so the guard will now return 1.
            assertTrue(modbus.getInput(0));
            o.get(1).setValue(modbus, true);
            assertTrue(modbus.getOutput(1));

            // The inverted pair: setting it true turns on offset 2 and leaves offset 3 off.
            o.get(2).setValue(modbus, true);
            assertTrue(modbus.getOutput(2));
            assertFalse(modbus.getOutput(3));
            // a composite output toggles each of its outputs
            o.get(3).setValue(modbus, true);
            assertTrue(modbus.getOutput(4) && modbus.getOutput(5));

            // The module's configuration describes one input and one output channel group; their
            // sizes match the 16 inputs and 8 outputs given to the server.
            List<DeviceGroup> fromModule = new ModbusConfigurationDeviceReader(modbus.getConfigurationInfo())
                    .getDeviceGroups();
            List<String> devices = new ArrayList<String>();
            for (DeviceGroup g : fromModule) {
                for (Device d : g) {
                    devices.add(d.getName() + " " + (d.getInputs().size() + d.getOutputs().size()));
                }
            }
            assertEquals(Arrays.asList("Digital In 16", "Digital Out 8"), devices);
        } finally {
            modbus.close();
            server.stop();
        }
    }

    /**
     * Builds a plain bool output element for the given name and offset.
     */
    private static String output(String pName, int pOffset) {
        return "<output><name>" + pName + "</name><type>bool</type><offset>" + pOffset + "</offset></output>";
    }
}
