/*
 * Timestamp held as two ints, epochTime and nrOfMicrosecs. They are sent as consecutive XDR ints,
 * 8 bytes in all. It is nested in EyeDataRecorderRpcCurrentData and EyeDataRecorderRpcEvent.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Used for timeStamps of every recorded data. 
*/
public class EyeDataRecorderTime implements XdrAble {
    /**
     * Both fields are signed 32-bit ints. No range check is applied in either direction, so any
     * int value round-trips unchanged.
     */
    public int epochTime;
    public int nrOfMicrosecs;

    public EyeDataRecorderTime() {
        super();
    }

    public EyeDataRecorderTime(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        xdr.xdrEncodeInt ( this.epochTime);
        xdr.xdrEncodeInt ( this.nrOfMicrosecs);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.epochTime = xdr.xdrDecodeInt ( );
        this.nrOfMicrosecs = xdr.xdrDecodeInt ( );
    }

}
// End of EyeDataRecorderTime.java
