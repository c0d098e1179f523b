package com.syvetia.pts.bms.common.rpc;

import com.syvetia.icomp.comm.rpc.RpcFileProgramFactory;
import com.syvetia.icomp.core.event.DefaultEventFactory;
import com.syvetia.icomp.core.event.SequenceNumberGenerator;
import com.syvetia.icompx.simulators.RpcServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.acplt.oncrpc.XdrBufferDecodingStream;
import org.springframework.core.io.ClassPathResource;

/**
 * Stand-in for the TCU/CU, the control unit that serves ONC RPC program "tcu" (55555129, version
 * 1) and can't be had here: a server of {@code tcu.x} on the project's {@link RpcServer}. It keeps
 * the configuration parameters that SetConfig pushes (refusing an unknown type or data that does
 * not decode), counts them on EndSetConfig and answers the checksum of its .x file; other calls get
 * no answer, so the caller sees status -1.
 * <p>
 * {@code java -cp ... com.syvetia.pts.bms.common.rpc.TcuStandIn <port>}
 */
public class TcuStandIn extends RpcServer {

    /** The .x file of the program, on the class path. */
    public static final String X_FILE = "com/syvetia/pts/bms/common/rpc/tcu.x";

    private static final String TARGET = "tcu";

    private final Map<String, String> mConfiguration = new TreeMap<String, String>();
    private volatile boolean mConfigurationEnded;

    public TcuStandIn(int pPort) throws IOException {
        super(pPort, tcu.RPC_PROGRAM, tcu.RPC_VERSION);
        RpcFileProgramFactory factory = new RpcFileProgramFactory();
        factory.setResource(new ClassPathResource(X_FILE));
        factory.setPrefixes(Collections.singletonList(TARGET));
        factory.load();
        setRpcProgramFactory(factory);
        setEventFactory(new DefaultEventFactory(new SequenceNumberGenerator("tcu")));
        setUseTargets(true);
        setWaitForVoidCalls(true);
        setDefaultTarget(TARGET);
        setName("TcuStandIn");
    }

    /**
     * SetConfig: the names, the 1280 bytes of XDR data and the type (1 bytes, 2 shorts, 3 ints,
     * 4 longs, 5 floats, 6 doubles, 7 strings).
     */
    public void tcuSetConfig(String pEquipment, String pDevice, String pParameter, String pData, Integer pType) {
        String name = trim(pEquipment) + '/' + trim(pDevice) + '/' + trim(pParameter);
        String values;
        try {
            values = decode(pData.getBytes("iso-8859-1"), pType);
        } catch (Exception e) {
            values = null;
        }
        if (values == null) {
            System.out.println("TCU refuses SetConfig " + name + " of type " + pType + ".");
            sendResult(TARGET, true, 1);
            return;
        }
        synchronized (mConfiguration) {
            mConfigurationEnded = false;
            mConfiguration.put(name, values);
        }
        System.out.println("TCU SetConfig " + name + " = " + values);
        sendResult(TARGET, true, 0);
    }

    public void tcuEndSetConfig() {
        mConfigurationEnded = true;
        System.out.println("TCU EndSetConfig after " + getConfiguration().size() + " parameters.");
        sendResult(TARGET, true, 0);
    }

    /**
     * The parameters set, by "equipment/device/parameter", with their values as text.
     */
    public Map<String, String> getConfiguration() {
        synchronized (mConfiguration) {
            return new TreeMap<String, String>(mConfiguration);
        }
    }

    public boolean isConfigurationEnded() {
        return mConfigurationEnded;
    }

    private static String decode(byte[] pData, int pType) throws Exception {
        XdrBufferDecodingStream in = new XdrBufferDecodingStream(pData);
        in.beginDecoding();
        switch (pType) {
        case 1: return Arrays.toString(in.xdrDecodeByteVector());
        case 2: return Arrays.toString(in.xdrDecodeShortVector());
        case 3: return Arrays.toString(in.xdrDecodeIntVector());
        case 4: return Arrays.toString(in.xdrDecodeLongVector());
        case 5: return Arrays.toString(in.xdrDecodeFloatVector());
        case 6: return Arrays.toString(in.xdrDecodeDoubleVector());
        case 7: return Arrays.toString(in.xdrDecodeStringVector());
        default: return null;
        }
    }

    private static String trim(String pName) {
        int end = pName.indexOf(0);
        return end < 0 ? pName : pName.substring(0, end);
    }

    public static void main(String[] pArgs) throws Exception {
        new TcuStandIn(Integer.parseInt(pArgs[0])).start();
        System.out.println("TCU stand-in serving program " + tcu.RPC_PROGRAM + " on port " + pArgs[0] + ".");
    }
}
