/*
 * Carries the single BOOL argument of tcuBdsRequestCloseBccChain and converts it to and from XDR
 * through the oncrpc XdrAble contract. It is also Serializable.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * ONC-RPC structure for input argument #1 to tcuBdsRequestCloseBccChain.
 *
 */
public class tcuBdsRequestCloseBccChain_in implements XdrAble, Serializable {

    public BOOL pClosed;

    public tcuBdsRequestCloseBccChain_in() {
    }

    /**
     * Builds the object straight from an incoming stream by delegating to xdrDecode.
     */
    public tcuBdsRequestCloseBccChain_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * pClosed must be set before this call, because a null field throws NullPointerException here.
     */
    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException {
        pClosed.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException {
        pClosed = new BOOL(xdr);
    }

    private static final long serialVersionUID = -1354900172829616729L;
}
