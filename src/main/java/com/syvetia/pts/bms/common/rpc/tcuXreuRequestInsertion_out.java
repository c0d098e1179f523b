/*
 * Carries one STATUS value as an XDR-encodable ONC RPC result. Encoding delegates to the STATUS
 * encoder, and decoding builds a fresh STATUS from the stream, so the reply holds nothing beyond
 * that status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestInsertion_out implements XdrAble , Serializable{
	private static final long serialVersionUID = 8113538784974810942L;
	public STATUS returnValue;
        public tcuXreuRequestInsertion_out() {
        }
        /**
         * Decoding constructor: reads returnValue from the stream at once, so it is populated
         * after construction.
         */
        public tcuXreuRequestInsertion_out(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * returnValue must be non-null here; no default status is written in its place.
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
