/*
 * Wraps a single TCU_DEVICE_NAME argument for ONC RPC using XDR. xdrEncode hands pName to its own
 * encoder, and xdrDecode builds a new TCU_DEVICE_NAME from the stream, giving a symmetric wire
 * layout of one field.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuXreuRequestRetraction_in implements XdrAble , Serializable{
	private static final long serialVersionUID = 6286282177947376184L;
	public TCU_DEVICE_NAME pName;
        public tcuXreuRequestRetraction_in() {
        }
        /**
         * Reads pName from the stream as part of construction, so no separate decode call is
         * needed.
         */
        public tcuXreuRequestRetraction_in(XdrDecodingStream xdr)
               throws OncRpcException, IOException {
          xdrDecode(xdr);
        }

        /**
         * Requires pName to be assigned first; nothing besides the device name is written.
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
