/*
 * Packs a device name and a stop position into XDR for a remote call and unpacks them on the other
 * side. The name is written before the position and xdrDecode reads them in the same order, so
 * reordering either method alone breaks the wire format.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSetStopPosition_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -1165248642850550243L;
	public TCU_DEVICE_NAME pName;
    public int iStopPos;

    public tcuRmeuRequestSetStopPosition_in () {
    }

    public tcuRmeuRequestSetStopPosition_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName.xdrEncode(xdr);
    // Sent as a plain 32-bit XDR int, and no range check is made on either side.
    xdr.xdrEncodeInt(iStopPos);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName = new TCU_DEVICE_NAME(xdr);
    iStopPos = xdr.xdrDecodeInt();
    }

}
// End of tcuRmeuRequestSetStopPosition_in.java
