/*
 * Holds the STATUS result of tcuDceuRequestDisableReset and converts it to and from XDR through
 * the oncrpc XdrAble contract, with Java serialization also allowed.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * ONC-RPC structure for return value of tcuDceuRequestDisableReset.
 *
 */
public class tcuDceuRequestDisableReset_out implements XdrAble, Serializable {

    public STATUS returnValue;

    public tcuDceuRequestDisableReset_out() {
    }

    public tcuDceuRequestDisableReset_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * returnValue has to be assigned first, since encoding a null field throws
     * NullPointerException.
     */
    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        returnValue.xdrEncode(xdr);
    }

    /**
     * Replaces returnValue with a new STATUS decoded from the stream.
     */
    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        returnValue = new STATUS(xdr);
    }

    private static final long serialVersionUID = 5901037665359701061L;
}
