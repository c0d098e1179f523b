/*
 * Pairs an EyeDataRecorderTime stamp with a free-form info byte string and serializes the two in
 * that order. This is the argument of the record-event procedure.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Events to be recorded
*/
public class EyeDataRecorderRpcEvent implements XdrAble {
    public EyeDataRecorderTime timeStamp;
    public byte [] info;

    public EyeDataRecorderRpcEvent() {
        super();
    }

    public EyeDataRecorderRpcEvent(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        // timeStamp must be non-null before encoding. Its two XDR ints, 8 bytes, precede the
        // length-prefixed info vector on the wire.
        this.timeStamp.xdrEncode ( xdr);
        xdr.xdrEncodeByteVector ( this.info);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.timeStamp = new EyeDataRecorderTime ( xdr);
        this.info = xdr.xdrDecodeByteVector ( );
    }

}
// End of EyeDataRecorderRpcEvent.java
