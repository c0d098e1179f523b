/*
 * Holds one STATUS as the XDR-encodable ONC RPC reply body. Encoding forwards to the STATUS
 * encoder, and decoding builds a new STATUS from the stream, so the reply carries only that
 * status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestStopMotion_out implements XdrAble, Serializable{
	private static final long serialVersionUID = 8588946849152605610L;
	public STATUS returnValue;	
            public tcuXreuRequestStopMotion_out() {
        }
        /**
         * Fills returnValue from the stream during construction.
         */
        public tcuXreuRequestStopMotion_out(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * Needs a non-null returnValue; only the status is written.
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
