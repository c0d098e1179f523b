/*
 * Pushes configuration parameters to an ONC/RPC server over TCP and reports each step's outcome as
 * a boolean, logging every failure. The expected order is connect, then sendParameter once per
 * parameter, then endSetConfig, then disconnect; all of them share the single client that connect
 * stores. sendParameter packs the parameter's names into fixed-size byte fields and XDR-encodes
 * its values, by type code, into a 1280-byte block. It then sends the whole record as a
 * SetConfigIn through the caller-supplied procedure id. Each call's reply is read into an
 * RpcCallStatus, where 0 means the server accepted the call.
 */
package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.OncRpcTcpClient;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrBufferEncodingStream;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;
import org.acplt.oncrpc.XdrVoid;
import org.apache.commons.lang.NotImplementedException;

/**
 * This class provides means for pushing the BMS parameters to an RPC server
 * through SetConfig calls, followed by an EndSetConfig call.
 *
 */
public class RpcConfigPusher {
    /**
     * One logger shared by all instances; messages use %s placeholders filled from the trailing
     * arguments.
     */
    private static Logger mLogger = Logger.getLogger(RpcConfigPusher.class);

    /**
     * Set only by connect and stays null until a connect succeeds; disconnect catches only
     * OncRpcException, so it relies on an earlier successful connect.
     */
    private OncRpcClient mClient;

    /**
     * Establishes connection to a particular RPC slave server.
     *
     * @param pRpcHostName
     * @param pRpcProgram
     * @param pRpcVersion
     * @param pRpcPort
     * @return true if connection succeeded, false otherwise.
     */
    public boolean connect(String pRpcHostName, int pRpcProgram, int pRpcVersion, int pRpcPort) {
        boolean result;
        try {
            // Host name resolution and the TCP connection both happen here; an unknown host or a
            // refused connection throws, and the catch below turns it into false.
            mClient = new OncRpcTcpClient(InetAddress.getByName(pRpcHostName), pRpcProgram,
                    pRpcVersion, pRpcPort);
            result = true;
        } catch (Exception e) {
            mLogger.error("Cannot connect to the RPC server %s.", e, pRpcHostName);
            result = false;
        }
        return result;
    }

    /**
     * Pushes the given parameters.
     *
     * @param pSetConfigProcedureId
     * @param parameter
     * @return true if succeeded, false otherwise.
     */
    public boolean sendParameter(int pSetConfigProcedureId, CuParameter parameter) {
        boolean result;

        SetConfigIn in = new SetConfigIn();
        // Arrays.copyOf truncates or zero-pads to exactly 20 bytes: "EQ1" becomes 3 bytes plus 17
        // zeros, and a 25-byte name loses its last 5 bytes. These lengths are what xdrEncode
        // writes, with no length prefix.
        in.equipmentName = Arrays.copyOf(parameter.getEquipID().getBytes(IoConstants.DEFAULT_CHARSET), 20);
        in.deviceName = Arrays.copyOf(parameter.getDeviceID().getBytes(IoConstants.DEFAULT_CHARSET), 50);
        in.paramName = Arrays.copyOf(parameter.getParameterName().getBytes(IoConstants.DEFAULT_CHARSET), 40);
        // The same type code is sent in the record and chooses the value encoding below; a code
        // outside 1 to 7 matches no case, so confData is sent as 1280 zero bytes.
        in.confType = parameter.getType();
        in.confData = new byte[1280];

        // The stream writes into confData itself, so the encoded values become part of the record;
        // bytes past the encoded values stay zero.
        XdrBufferEncodingStream stream = new XdrBufferEncodingStream(in.confData);

        try {
            // Shared by whichever single case runs, as the write index into that case's array.
            int valueIndex = 0;
            switch (parameter.getType()) {
                case 0x01:
                    byte[] byteValues = new byte[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        // Only the first character of each value is kept, cast to its low 8 bits;
                        // an empty string throws, and the catch returns false.
                        byteValues[valueIndex] = (byte) value.charAt(0);
                        valueIndex++;
                    }
                    stream.xdrEncodeByteVector(byteValues);
                    break;
                case 0x02:
                    short[] shortValues = new short[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        // A value that is not a valid number makes the parse throw, so one bad
                        // value fails the whole parameter before any RPC call is made.
                        shortValues[valueIndex] = Short.parseShort(value);
                        valueIndex++;
                    }
                    stream.xdrEncodeShortVector(shortValues);
                    break;
                case 0x03:
                    int[] intValues = new int[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        intValues[valueIndex] = Integer.parseInt(value);
                        valueIndex++;
                    }
                    // An XDR vector is a 4-byte count followed by 4-byte elements, so three ints
                    // take 16 of the 1280 bytes.
                    stream.xdrEncodeIntVector(intValues);
                    break;
                case 0x04:
                    long[] longValues = new long[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        longValues[valueIndex] = Long.parseLong(value);
                        valueIndex++;
                    }
                    stream.xdrEncodeLongVector(longValues);
                    break;
                case 0x05:
                    float[] floatValues = new float[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        floatValues[valueIndex] = Float.parseFloat(value);
                        valueIndex++;
                    }
                    stream.xdrEncodeFloatVector(floatValues);
                    break;
                case 0x06:
                    double[] doubleValues = new double[parameter.getValues().length];
                    for (String value : parameter.getValues()) {
                        doubleValues[valueIndex] = Double.parseDouble(value);
                        valueIndex++;
                    }
                    stream.xdrEncodeDoubleVector(doubleValues);
                    break;
                case 0x07:
                    stream.xdrEncodeStringVector(parameter.getValues());
                    break;
            }
        } catch (Exception ex) {
            // Marshalling errors return at once, so the server never receives a partly encoded
            // parameter.
            mLogger.error("Error while marshalling value for parameter equipment:[%s] device:[%s] param:[%s]", ex,
                    parameter.getEquipID(), parameter.getDeviceID(), parameter.getParameterName());
            return false;
        }

        mLogger.debug("Setting parameter equipment:[%s] device:[%s] param:[%s]", parameter.getEquipID(),
                parameter.getDeviceID(), parameter.getParameterName());
        try {
            RpcCallStatus out = new RpcCallStatus();
            // The request is encoded through SetConfigIn.xdrEncode and the reply is decoded into
            // out; the version is the one given to connect.
            mClient.call(pSetConfigProcedureId, mClient.getVersion(), in, out);
            // A status of 0 means the server accepted the parameter; any other value is logged and
            // reported as false.
            if (out.value == 0) {
                result = true;
            } else {
                mLogger.error("Cannot set parameter equipment:[%s] device:[%s] param:[%s]", parameter.getEquipID(),
                        parameter.getDeviceID(), parameter.getParameterName());
                result = false;
            }
        } catch (Exception ex) {
            mLogger.error("Exception while calling SetConfig.", ex);
            result = false;
        }

        return result;
    }

    /**
     * Ends the parameter pushing session.
     *
     * @param pEndSetConfigProcedureId
     * @return true if succeeded, false otherwise.
     */
    public boolean endSetConfig(int pEndSetConfigProcedureId) {
        boolean result;
        try {
            RpcCallStatus out = new RpcCallStatus();
            // EndSetConfig takes no arguments, so XdrVoid is sent and only the status is read
            // back.
            mClient.call(pEndSetConfigProcedureId, mClient.getVersion(), XdrVoid.XDR_VOID, out);
            if (out.value == 0) {
                result = true;
            } else {
                mLogger.error("CU refused EndSetConfig call.");
                result = false;
            }
        } catch (Exception e) {
            mLogger.error("Exception while calling EndSetConfig.", e);
            result = false;
        }
        return result;
    }

    /**
     * Releases the RPC client.
     */
    public void disconnect() {
        try {
            mClient.close();
        } catch (OncRpcException e) {
            mLogger.warn("Cannot close RPC client", e);
        }
    }

    /**
     * Utility inner class, will be used as parameters for SetConfig call.
     */
    private static class SetConfigIn implements XdrAble {
        /**
         * Field order here does not matter; the wire order is fixed by xdrEncode.
         */
        private byte[] equipmentName; // length is 20
        private byte[] deviceName; // 50
        private byte[] paramName; // 40
        private byte[] confData; // length is 1280
        private int confType;

        @Override
        public void xdrEncode(XdrEncodingStream pXdrEncodingStream) throws OncRpcException, IOException {
            // The fields go out as fixed opaque data, each padded to a multiple of 4 bytes,
            // followed by the type code: 20 + 52 + 40 + 1280 + 4 = 1396 bytes, since deviceName's
            // 50 bytes pad to 52. The server must expect exactly this layout.
            pXdrEncodingStream.xdrEncodeByteFixedVector(equipmentName, equipmentName.length);
            pXdrEncodingStream.xdrEncodeByteFixedVector(deviceName, deviceName.length);
            pXdrEncodingStream.xdrEncodeByteFixedVector(paramName, paramName.length);
            pXdrEncodingStream.xdrEncodeByteFixedVector(confData, confData.length);
            pXdrEncodingStream.xdrEncodeInt(confType);

        }

        @Override
        public void xdrDecode(XdrDecodingStream pXdrDecodingStream) throws OncRpcException, IOException {
            // The record is only ever sent, never received.
            throw new NotImplementedException("xdrDecode() is not supposed to be used");
        }

    }

    /**
     * Utility inner class, will be used as parameter/return value between two
     * RPC-specific calls.
     */
    private static class RpcCallStatus implements XdrAble {
        /**
         * Status word of an RPC reply; 0 is read as success by both callers.
         */
        public int value;

        @Override
        public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
            xdr.xdrEncodeInt(value);
        }

        @Override
        public final void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
            value = xdr.xdrDecodeInt();
        }
    }
}
