/*
 * Wraps a fixed array of 24 doubles for ONC RPC transfer. xdrEncode writes them in order, and
 * xdrDecode, which the stream constructor also runs, replaces the field with a freshly read array.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class IC1_RAW_DATA
        implements XdrAble, Serializable {
	private static final long serialVersionUID = -77686884178505617L;

	/**
	 * value[24]
	 */

    public double value[];

    public IC1_RAW_DATA() {
    }

    public IC1_RAW_DATA(double[] value) {
        this.value = value;
    }

    public IC1_RAW_DATA(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // With 8 bytes per XDR double, this writes 24 × 8 = 192 bytes and no length prefix.
        xdr.xdrEncodeDoubleFixedVector(value, 24);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        value = xdr.xdrDecodeDoubleFixedVector(24);
    }

}
// End of IC1_RAW_DATA.java
