package com.syvetia.icomp.tools.ddevice.server;

import static org.junit.Assert.assertEquals;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.tools.ddevice.BnRModbusManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The Modbus server programs and the B&R client program run against each other; the client
 * prints its result and exits with it.
 */
public class ModbusMainsTest {

    @Test
    public void clientCommandsAgainstTheServerPrograms() throws Exception {
        try (LaunchedContainer server = run(ModbusServer.class, "127.0.0.1", "17507", "8", "8", "2", "1");
             LaunchedContainer special = run(SpecialFeaturesServer.class, "127.0.0.1", "17508")) {
            // The programs run in their own processes; the pause lets them listen before the first
            // client connects.
            Thread.sleep(1500);
            // The client's exit code is its result: a set returns the value written.
            assertEquals(1, client("17507", "setOutput", "3", "1"));
            assertEquals(1, client("17507", "getOutput", "3"));
            assertEquals(77, client("17507", "setAnalogOutput", "2048", "77"));
            assertEquals(77, client("17507", "getAnalogOutput", "2048"));
            // An analog input nothing wrote reads 0.
            assertEquals(0, client("17507", "getAnalogInput", "3"));
            // digital input 1 of the special features server follows digital output 7
            assertEquals(0, client("17508", "getInput", "1"));
            assertEquals(1, client("17508", "setOutput", "7", "1"));
            assertEquals(1, client("17508", "getInput", "1"));
            // no server on the port: the client logs it and reads the output as off
            assertEquals(0, client("17509", "getOutput", "3"));
        }
    }

    private static LaunchedContainer run(Class<?> pMain, String... pArgs) throws Exception {
        return LaunchedContainer.run(null, Collections.<String>emptyList(), pMain.getName(), Arrays.asList(pArgs));
    }

    /**
     * Arguments are host, port, then the command; the exit code comes back within 20 seconds.
     */
    private static int client(String pPort, String... pCommand) throws Exception {
        String[] args = new String[pCommand.length + 2];
        args[0] = "127.0.0.1";
        args[1] = pPort;
        System.arraycopy(pCommand, 0, args, 2, pCommand.length);
        try (LaunchedContainer c = run(BnRModbusManager.class, args)) {
            return c.waitForExit(20000);
        }
    }
}
