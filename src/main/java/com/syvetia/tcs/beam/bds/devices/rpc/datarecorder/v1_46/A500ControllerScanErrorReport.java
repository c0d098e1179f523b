/*
 * Holds the error report used while scanning: four int fields, then three float fields. They are
 * encoded and decoded as XDR in the same fixed order, 28 bytes in all, because each XDR int and
 * float takes four bytes.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class A500ControllerScanErrorReport  implements XdrAble {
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
        // On the wire, ints come before floats. Swapping two fields in only one of the two methods
        // would shift every later field when the peer decodes.
        xdr.xdrEncodeInt(thresholdType);
        xdr.xdrEncodeFloat(data);
        xdr.xdrEncodeFloat(thresholdLow);
        xdr.xdrEncodeFloat(thresholdHigh);
    }

    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // Reads back exactly the sequence that xdrEncode writes, so the two methods must change
        // together.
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
