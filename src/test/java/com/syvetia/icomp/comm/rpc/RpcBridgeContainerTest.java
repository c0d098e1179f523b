package com.syvetia.icomp.comm.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.comm.rpc.model.RpcFunction;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.pts.bms.common.config.CuParameter;
import com.syvetia.pts.bms.common.config.RpcConfigPusher;
import com.syvetia.pts.bms.common.rpc.TcuStandIn;
import com.syvetia.pts.bms.common.rpc.TCU_CONFIG_DATA;
import com.syvetia.pts.bms.common.rpc.TCU_CONFIG_TYPE;
import com.syvetia.pts.bms.common.rpc.TCU_DEVICE_NAME;
import com.syvetia.pts.bms.common.rpc.TCU_EQUIPMENT_NAME;
import com.syvetia.pts.bms.common.rpc.TCU_INDEX_NAME;
import com.syvetia.pts.bms.common.rpc.tcu;
import com.syvetia.pts.bms.common.rpc.tcuSetConfig_in;
import com.syvetia.pts.bms.common.rpc.tcuSetConfig_out;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.acplt.oncrpc.OncRpcTcpClient;
import org.acplt.oncrpc.XdrBufferDecodingStream;
import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

/**
 * The bridge container turns the tcu calls it serves into request events, which its senders
 * (after checking the .x checksum) pass on to the TCU stand-in; the answers go back to the caller.
 */
public class RpcBridgeContainerTest {

    @Test
    public void configurationPushedThroughTheBridgeReachesTheTcu() throws Exception {
        TcuStandIn tcuStandIn = new TcuStandIn(17511);
        tcuStandIn.start();
        try (LaunchedContainer c = LaunchedContainer.start("config/comm/rpc-bridge.xml", "-Dtcu.port=17511",
                "-Dtcu.directPort=17511", "-Drpc.port=17513", "-Drpc.directPort=17514", "-Dicomp.log.level=INFO")) {
            assertTrue(c.getOutput().contains("RpcChannelSender tcuSender connected to host"));
            // One push goes to each server port, 17513 and 17514, each with its own parameter name
            // so the results can be told apart.
            push(17513, "ic2Gain");
            push(17514, "ic3Gain");
        } finally {
            tcuStandIn.stop();
        }
        // Both names land under TCU/IC2 because push always sends equipment TCU and device IC2;
        // the values "1.5" and "2" come back as 1.5 and 2.0.
        assertEquals("[1.5, 2.0]", tcuStandIn.getConfiguration().get("TCU/IC2/ic2Gain"));
        assertEquals("[1.5, 2.0]", tcuStandIn.getConfiguration().get("TCU/IC2/ic3Gain"));
        // Two entries only, and the accepted values stand, so the refused type-9 sends added or
        // replaced nothing.
        assertEquals(2, tcuStandIn.getConfiguration().size());
        assertTrue(tcuStandIn.isConfigurationEnded());
    }

    private static void push(int pPort, String pName) throws Exception {
        RpcConfigPusher pusher = new RpcConfigPusher();
        // Connects with the program and version of the tcu class to the given bridge port; the
        // connection must succeed.
        assertTrue(pusher.connect("127.0.0.1", tcu.RPC_PROGRAM, tcu.RPC_VERSION, pPort));
        try {
            CuParameter p = new CuParameter();
            p.setEquipID("TCU");
            p.setDeviceID("IC2");
            p.setParameterName(pName);
            p.setType(6);
            p.setValues(new String[] { "1.5", "2" });
            assertTrue(pusher.sendParameter(tcu.TCUSETCONFIG_1, p));
            // the TCU refuses an unknown type, and the caller learns it
            p.setType(9);
            assertFalse(pusher.sendParameter(tcu.TCUSETCONFIG_1, p));
            assertTrue(pusher.endSetConfig(tcu.TCUENDSETCONFIG_1));
        } finally {
            // Disconnects even when an assertion in the block fails.
            pusher.disconnect();
        }
        // the TCU's own status of the refusal comes back through the bridge
        OncRpcTcpClient client = new OncRpcTcpClient(InetAddress.getLoopbackAddress(), tcu.RPC_PROGRAM, tcu.RPC_VERSION, pPort);
        tcuSetConfig_in in = new tcuSetConfig_in();
        in.equipmentName = new TCU_EQUIPMENT_NAME(new byte[20]);
        in.deviceName = new TCU_DEVICE_NAME(new byte[50]);
        in.paramName = new TCU_INDEX_NAME(new byte[40]);
        in.confData = new TCU_CONFIG_DATA(new byte[1280]);
        // The four bytes are the big-endian XDR encoding of 9, the type refused above;
        // beginDecoding must run before TCU_CONFIG_TYPE reads it from the stream.
        XdrBufferDecodingStream nine = new XdrBufferDecodingStream(new byte[] { 0, 0, 0, 9 });
        nine.beginDecoding();
        in.confType = new TCU_CONFIG_TYPE(nine);
        tcuSetConfig_out out = new tcuSetConfig_out();
        client.call(tcu.TCUSETCONFIG_1, in, out);
        client.close();
        // The raw call gets status 1 for the refusal, passed back through the bridge.
        assertEquals(1, out.returnValue.value);
    }

    /**
     * A TCU that loads another .x file: the direct sender finds the checksum mismatch as tcuSender does.
     */
    @Test
    public void theDirectSenderChecksTheChecksumToo() throws Exception {
        TcuStandIn tcuStandIn = new TcuStandIn(17511);
        RpcFileProgramFactory other = new RpcFileProgramFactory();
        String x = StreamUtils.copyToString(new ClassPathResource(TcuStandIn.X_FILE).getInputStream(), StandardCharsets.UTF_8);
        other.setResource(new ByteArrayResource(x.replace("XFILE_CHECKSUM = 1754862650", "XFILE_CHECKSUM = 1").getBytes(StandardCharsets.UTF_8)));
        other.setPrefixes(Collections.singletonList("tcu"));
        other.load();
        tcuStandIn.setRpcProgramFactory(other);
        tcuStandIn.start();
        try (LaunchedContainer c = LaunchedContainer.run(null, Collections.<String>emptyList(), Launcher.class.getName(),
                Arrays.asList("config/comm/rpc-bridge.xml", "-Dtcu.port=17511", "-Dtcu.directPort=17511", "-Drpc.port=17513", "-Drpc.directPort=17514"))) {
            assertTrue(c.waitForOutput("Checksum mismatch '1' instead of '1754862650'", 60000));
        } finally {
            tcuStandIn.stop();
        }
    }

    /**
     * A .x file with a hexadecimal mask of the top bit, and a procedure of a base-type argument
     * whose result is an "_out" struct: both load.
     */
    @Test
    public void aHexadecimalMaskAndABaseTypeArgumentAreLoaded() throws Exception {
        RpcFileProgramFactory program = loadTcuWith("const ALL_ONES = 0xFFFFFFFF;", "tcuEndSetConfig_out TCU_SETLIMIT(int) = 99;");
        // 0xFFFFFFFF does not fit a positive int and is kept as its 32-bit pattern, -1.
        assertEquals(Integer.valueOf(-1), program.getProgramConstants().get("ALL_ONES"));
        RpcFunction limit = null;
        for (RpcFunction f : program.getProgramFunctions()) {
            // The procedure is found by its number 99 from the spliced line; if none matched,
            // limit stays null and the next line throws.
            if (f.getUniqueId() == 99) {
                limit = f;
            }
        }
        // The single int argument gives exactly one input parameter.
        assertEquals(1, limit.getInputParameters().size());
    }

    /** A union argument has no parameter type, so the .x file does not load without it. */
    @Test(expected = IllegalArgumentException.class)
    public void aUnionArgumentIsRefused() throws Exception {
        // Passes only if loading throws IllegalArgumentException.
        loadTcuWith("union U switch (int k) { case 1: int i; default: void; };", "int TCU_SETU(U) = 99;");
    }

    /** Loads the tcu .x file with a definition and a procedure added. */
    private static RpcFileProgramFactory loadTcuWith(String pDefinition, String pProcedure) throws Exception {
        RpcFileProgramFactory program = new RpcFileProgramFactory();
        String x = StreamUtils.copyToString(new ClassPathResource(TcuStandIn.X_FILE).getInputStream(), StandardCharsets.UTF_8);
        // The definition goes just before the checksum constant and the procedure right after
        // procedure 18; String.replace leaves the text unchanged if either anchor is missing.
        x = x.replace("const XFILE_CHECKSUM", pDefinition + "\nconst XFILE_CHECKSUM")
                .replace("TCUENDSETCONFIG(void) = 18;", "TCUENDSETCONFIG(void) = 18;\n        " + pProcedure);
        program.setResource(new ByteArrayResource(x.getBytes(StandardCharsets.UTF_8)));
        program.setPrefixes(Collections.singletonList("tcu"));
        program.load();
        return program;
    }
}
