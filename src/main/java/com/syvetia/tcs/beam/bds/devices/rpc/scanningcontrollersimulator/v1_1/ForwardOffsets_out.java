/*
 * Holds the X and Y offsets sent as the argument of the forwardOffsets_1 remote call, and moves
 * them to and from XDR as two doubles.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Class representing argument 1 of the
 * forwardOffsets_1 method.
 */

public class ForwardOffsets_out implements XdrAble {

    public double pOffsetX;

    public double pOffsetY;

    // Constructors

    public ForwardOffsets_out() {
    }

    public ForwardOffsets_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    // Public Methods

    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        // The order on the wire is X then Y, and xdrDecode reads them in the same order, so
        // changing one means changing the other.
        xdr.xdrEncodeDouble(pOffsetX);
        xdr.xdrEncodeDouble(pOffsetY);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        pOffsetX = xdr.xdrDecodeDouble();
        pOffsetY = xdr.xdrDecodeDouble();
    }

}
