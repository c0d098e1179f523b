/*
 * Encodes and decodes a fixed seven-field XDR record: four ints (timeSlice, mapIndex, error,
 * thresholdType) followed by three floats (data, thresholdLow, thresholdHigh). Each value takes
 * four bytes, so a record is 28 bytes, and the decoding constructor fills every field from the
 * stream.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/** Represents the A500ControllerScanErrorReport structure */
public class A500ControllerScanErrorReport implements XdrAble {
    public int timeSlice;
    public int mapIndex;
    public int error;
    public int thresholdType;
    public float data;
    public float thresholdLow;
    public float thresholdHigh;

    public A500ControllerScanErrorReport() {
    }

    public A500ControllerScanErrorReport(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeInt(timeSlice);
        xdr.xdrEncodeInt(mapIndex);
        xdr.xdrEncodeInt(error);
        xdr.xdrEncodeInt(thresholdType);
        xdr.xdrEncodeFloat(data);
        xdr.xdrEncodeFloat(thresholdLow);
        xdr.xdrEncodeFloat(thresholdHigh);
    }

    /**
     * Reads in exactly the order xdrEncode writes. The ints come before the floats, so a field
     * added anywhere but the end shifts every later value.
     */
    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        timeSlice = xdr.xdrDecodeInt();
        mapIndex = xdr.xdrDecodeInt();
        error = xdr.xdrDecodeInt();
        thresholdType = xdr.xdrDecodeInt();
        data = xdr.xdrDecodeFloat();
        thresholdLow = xdr.xdrDecodeFloat();
        thresholdHigh = xdr.xdrDecodeFloat();
    }


}
// End of A500ControllerScanErrorReport.java
