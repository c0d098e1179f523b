/*
 * Carries a single device name for a remote call. Its XDR form is exactly the encoded
 * TCU_DEVICE_NAME, produced by that type's xdrEncode and read back by its decoding constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSwitchDriverOff_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -1429178741234928271L;
	public TCU_DEVICE_NAME pName;

    /**
     * Leaves pName null, so callers must assign it before xdrEncode or encoding throws
     * NullPointerException.
     */
    public tcuRmeuRequestSwitchDriverOff_in () {
    }

    public tcuRmeuRequestSwitchDriverOff_in (XdrDecodingStream xdr)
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
// End of tcuRmeuRequestSwitchDriverOff_in.java
