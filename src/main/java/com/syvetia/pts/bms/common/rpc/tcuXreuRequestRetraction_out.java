/*
 * Wraps a single STATUS as the XDR-encodable result of an ONC RPC call. xdrEncode delegates to
 * STATUS, and xdrDecode replaces returnValue with one read from the stream, so encoding and
 * decoding mirror each other exactly.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestRetraction_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -6491509272079587345L;
	public STATUS returnValue;

        public tcuXreuRequestRetraction_out() {
        }
        /**
         * Builds the result straight from the stream by calling xdrDecode, leaving returnValue
         * set.
         */
        public tcuXreuRequestRetraction_out(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * returnValue has no fallback, so it must be assigned before this is called.
         */
        public void xdrEncode(XdrEncodingStream xdr)
             throws OncRpcException, IOException {
         returnValue.xdrEncode(xdr);
        }

        public void xdrDecode(XdrDecodingStream xdr)
             throws OncRpcException, IOException {
          returnValue = new STATUS(xdr);
          }

}
