/*
 * Reply returned by the update, select, unselect and record-event procedures: a success byte
 * followed by a message byte string, encoded and decoded in that order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Return message of the procedures, contains success result and explaining message
 *
 */
public class EyeDataRecorderRpcStatus implements XdrAble {
    public byte success;
    public byte [] message;

    /**
     * DataRecorderClient creates an empty instance and lets the RPC call fill it through
     * xdrDecode, so this no-argument constructor is required.
     */
    public EyeDataRecorderRpcStatus() {
        super();
    }

    public EyeDataRecorderRpcStatus(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        // The success value is not interpreted here. Callers read it after decoding.
        xdr.xdrEncodeByte ( this.success);
        xdr.xdrEncodeByteVector ( this.message);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.success = xdr.xdrDecodeByte ( );
        this.message = xdr.xdrDecodeByteVector ( );
    }

}
// End of EyeDataRecorderRpcStatus.java
