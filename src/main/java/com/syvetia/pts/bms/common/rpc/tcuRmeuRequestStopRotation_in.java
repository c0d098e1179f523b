/*
 * Serializes a request holding a device name and a deceleration value to XDR and back. The name is
 * written and read first and the int second.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestStopRotation_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -2787550974325746837L;
	public TCU_DEVICE_NAME pName;
    /**
     * Encoded as a 32-bit XDR int, with no bounds check on either side of the stream.
     */
    public int iDeceleration;

    /**
     * Fields start as null and 0, so pName must be filled before encoding.
     */
    public tcuRmeuRequestStopRotation_in () {
    }

    public tcuRmeuRequestStopRotation_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName.xdrEncode(xdr);
    xdr.xdrEncodeInt(iDeceleration);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName = new TCU_DEVICE_NAME(xdr);
    iDeceleration = xdr.xdrDecodeInt();
    }

}
// End of tcuRmeuRequestStopRotation_in.java
