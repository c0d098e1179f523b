/*
 * Carries one TCU_DEVICE_NAME as an XDR-encodable ONC RPC argument. Encoding writes only pName
 * through its own XDR encoder, and decoding replaces pName with a value read from the stream, so
 * both directions share one layout.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

      public class tcuXreuRequestInsertion_in implements XdrAble , Serializable{
		private static final long serialVersionUID = 8439783629785546205L;
		
		public TCU_DEVICE_NAME pName;
        public tcuXreuRequestInsertion_in() {
        }
        /**
         * Decoding constructor: fills pName from the stream immediately, so the object is complete
         * once built.
         */
        public tcuXreuRequestInsertion_in(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * pName must be set before encoding; the wire form is exactly the TCU_DEVICE_NAME
         * encoding.
         */
        public void xdrEncode(XdrEncodingStream xdr)
             throws OncRpcException, IOException {
         pName.xdrEncode(xdr);
        }

        public void xdrDecode(XdrDecodingStream xdr)
             throws OncRpcException, IOException {
          pName = new TCU_DEVICE_NAME(xdr);
          }
}
