package com.syvetia.icomp.comm.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.pts.bms.common.config.CuParameter;
import com.syvetia.pts.bms.common.config.RpcConfigPusher;
import com.syvetia.pts.bms.common.rpc.TcuStandIn;
import com.syvetia.pts.bms.common.rpc.tcu;

import org.junit.Test;

/**
 * G1: the bridge container turns the tcu calls it serves into request events, which its senders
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
            push(17513, "ic2Gain");
            push(17514, "ic3Gain");
        } finally {
            tcuStandIn.stop();
        }
        assertEquals("[1.5, 2.0]", tcuStandIn.getConfiguration().get("TCU/IC2/ic2Gain"));
        assertEquals("[1.5, 2.0]", tcuStandIn.getConfiguration().get("TCU/IC2/ic3Gain"));
        assertEquals(2, tcuStandIn.getConfiguration().size());
        assertTrue(tcuStandIn.isConfigurationEnded());
    }

    private static void push(int pPort, String pName) {
        RpcConfigPusher pusher = new RpcConfigPusher();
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
            pusher.disconnect();
        }
    }
}
