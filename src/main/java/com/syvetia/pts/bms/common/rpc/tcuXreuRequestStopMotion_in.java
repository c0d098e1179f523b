/*
 * Holds one TCU_DEVICE_NAME as an XDR-encodable ONC RPC argument. Encoding forwards pName to its
 * own encoder, and decoding overwrites pName with a value read from the stream, so the wire
 * content is the device name alone.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

 public class tcuXreuRequestStopMotion_in implements XdrAble , Serializable{
	private static final long serialVersionUID = -116696976576318529L;
	public TCU_DEVICE_NAME pName;
        public tcuXreuRequestStopMotion_in() {
        }
        /**
         * Decodes pName during construction, so the instance is usable right away.
         */
        public tcuXreuRequestStopMotion_in(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * pName must not be null; it is the only thing written to the stream.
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
