/*
 * Carries the TCU_DEVICE_NAME argument of tcuEcuRequestIseuChainOn and converts it to and from XDR
 * through the oncrpc XdrAble contract. The class also implements Serializable.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * ONC-RPC structure for input argument of tcuEcuRequestIseuChainOn.
 *
 */
public class tcuEcuRequestIseuChainOn_in implements XdrAble, Serializable {

    public TCU_DEVICE_NAME pName;

    public tcuEcuRequestIseuChainOn_in() {
    }

    public tcuEcuRequestIseuChainOn_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * pName must be set before encoding, or a NullPointerException is thrown.
     */
    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        pName.xdrEncode(xdr);
    }

    /**
     * Each decode creates a new TCU_DEVICE_NAME from the stream rather than reusing the old one.
     */
    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        pName = new TCU_DEVICE_NAME(xdr);
    }

    private static final long serialVersionUID = -3968465426749598394L;
}
