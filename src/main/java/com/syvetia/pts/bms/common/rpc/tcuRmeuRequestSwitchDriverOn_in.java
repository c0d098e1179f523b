/*
 * Sends one device name through XDR for a remote call. Its wire form is only that name, encoded
 * and decoded by TCU_DEVICE_NAME itself.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSwitchDriverOn_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = 6673419280833387935L;
	public TCU_DEVICE_NAME pName;

    public tcuRmeuRequestSwitchDriverOn_in () {
    }

    /**
     * Decodes at construction, so any stream error propagates to the caller and no object is
     * returned.
     */
    public tcuRmeuRequestSwitchDriverOn_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName = new TCU_DEVICE_NAME(xdr);
    }

}
// End of tcuRmeuRequestSwitchDriverOn_in.java
