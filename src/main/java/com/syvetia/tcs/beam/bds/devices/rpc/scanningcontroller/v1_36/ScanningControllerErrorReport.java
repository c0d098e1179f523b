/*
 * Holds three ints, error, controller and return code, and reads or writes them as a 12-byte XDR
 * record in that order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerErrorReport implements XdrAble {
    public int error;
    public int controller;
    public int returnCode;

    public ScanningControllerErrorReport() {
    }
    
    public ScanningControllerErrorReport(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }
    
    public void xdrEncode(XdrEncodingStream xdr) 
           throws OncRpcException, IOException {
        xdr.xdrEncodeInt(error);
        xdr.xdrEncodeInt(controller);
        xdr.xdrEncodeInt(returnCode);
    }
    
    public void xdrDecode(XdrDecodingStream xdr) 
           throws OncRpcException, IOException {
        // Fields are read back in the exact order xdrEncode writes them. Swapping two lines would
        // silently mix up values, because all three are ints of the same size.
        error = xdr.xdrDecodeInt();
        controller = xdr.xdrDecodeInt();
        returnCode = xdr.xdrDecodeInt();
    }
    
}
// End of ScanningControllerErrorReport.java
