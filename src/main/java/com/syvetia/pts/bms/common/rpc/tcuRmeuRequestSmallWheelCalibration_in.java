/*
 * Serializes a calibration request, made of a device name followed by a position id, to XDR and
 * reads it back in the same order.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSmallWheelCalibration_in implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = 712697163743537262L;
	public TCU_DEVICE_NAME pName;
    /**
     * Sent as a plain XDR int, so any 32-bit value passes and no range is checked here.
     */
    public int posId;

    public tcuRmeuRequestSmallWheelCalibration_in () {
    }

    public tcuRmeuRequestSmallWheelCalibration_in (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    pName.xdrEncode(xdr);
    xdr.xdrEncodeInt(posId);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // Reassigns both fields with newly decoded values, discarding whatever the object held before.
    pName = new TCU_DEVICE_NAME(xdr);
    posId = xdr.xdrDecodeInt();
    }

}
// End of tcuRmeuRequestSmallWheelCalibration_in.java
