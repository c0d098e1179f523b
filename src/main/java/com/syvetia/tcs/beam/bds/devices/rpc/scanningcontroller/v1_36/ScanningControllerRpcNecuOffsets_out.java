/*
 * Reply body for reading NECU offsets: a status followed by the offsets structure, both in XDR.
 * The order of the two fields in xdrEncode and xdrDecode sets the wire layout, so the two methods
 * must keep the same order.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class ScanningControllerRpcNecuOffsets_out implements XdrAble {
	public ScanningControllerRpcStatus rpcStatus;
    public ScanningControllerNecuOffsets necuOffsets;

    public ScanningControllerRpcNecuOffsets_out() {
    }

    public ScanningControllerRpcNecuOffsets_out(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    @Override
    public void xdrEncode(XdrEncodingStream xdr)
           throws OncRpcException, IOException {
        // Both fields are dereferenced with no null check, so a handler must fill status and
        // offsets before the reply is sent. If necuOffsets is null, the status has already been
        // written when the exception is thrown.
        rpcStatus.xdrEncode(xdr);
        necuOffsets.xdrEncode(xdr);
    }

    @Override
    public void xdrDecode(XdrDecodingStream xdr)
           throws OncRpcException, IOException {
        // Each decode builds fresh nested objects and replaces any earlier ones. Status is read
        // first to match the encoder.
        rpcStatus = new ScanningControllerRpcStatus(xdr);
        necuOffsets = new ScanningControllerNecuOffsets(xdr);
    }

}
// End of ScanningControllerRpcNecuOffsets_out.java
