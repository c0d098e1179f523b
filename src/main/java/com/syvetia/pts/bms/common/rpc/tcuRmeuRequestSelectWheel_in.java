/*
 * Holds a device name and an integer wheel value for a remote call and converts them to and from
 * XDR. Encoding writes the name and then the int, and decoding reads them back in that same order.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectWheel_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = -6413944849841024552L;
	public TCU_DEVICE_NAME pName;
    public int iWheel;

    public tcuRmeuRequestSelectWheel_in () {
    }

    public tcuRmeuRequestSelectWheel_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // Throws NullPointerException if pName was never set, as happens after the no-argument
    // constructor.
    pName.xdrEncode(xdr);
    xdr.xdrEncodeInt(iWheel);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName = new TCU_DEVICE_NAME(xdr);
    iWheel = xdr.xdrDecodeInt();
    }

}
// End of tcuRmeuRequestSelectWheel_in.java
