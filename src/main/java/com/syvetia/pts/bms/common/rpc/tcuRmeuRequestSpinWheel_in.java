/*
 * Encodes a request made of a device name and two ints, speed and acceleration, into XDR and
 * decodes it again. Both directions always use the order name, speed, acceleration.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSpinWheel_in implements XdrAble,java.io.Serializable{
	private static final long serialVersionUID = -5242944114950568955L;
	public TCU_DEVICE_NAME pName;
    public int iSpeed;
    public int iAcceleration;

    public tcuRmeuRequestSpinWheel_in () {
    }

    public tcuRmeuRequestSpinWheel_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName.xdrEncode(xdr);
    xdr.xdrEncodeInt(iSpeed);
    // Swapping this line with the speed line would make the receiver read acceleration as speed.
    // Both are untyped 4-byte ints, so nothing in the stream would flag the mismatch.
    xdr.xdrEncodeInt(iAcceleration);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName = new TCU_DEVICE_NAME(xdr);
    iSpeed = xdr.xdrDecodeInt();
    iAcceleration = xdr.xdrDecodeInt();
    }

}
// End of tcuRmeuRequestSpinWheel_in.java
