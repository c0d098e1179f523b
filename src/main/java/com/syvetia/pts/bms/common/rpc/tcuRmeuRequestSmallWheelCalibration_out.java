/*
 * Holds the STATUS reply of a remote call and moves it through XDR by calling STATUS's own encoder
 * and its decoding constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSmallWheelCalibration_out implements XdrAble,java.io.Serializable {
	private static final long serialVersionUID = 4206082083571604603L;
	public STATUS returnValue;


    /**
     * Leaves returnValue null, so it has to be set before xdrEncode is called.
     */
    public tcuRmeuRequestSmallWheelCalibration_out () {
    }

    public tcuRmeuRequestSmallWheelCalibration_out (XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, java.io.IOException {
    returnValue.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, java.io.IOException {
    // Replaces any earlier returnValue with a freshly decoded one.
    returnValue = new STATUS(xdr);
    }

}
// End of tcuRmeuRequestSmallWheelCalibration_out.java
