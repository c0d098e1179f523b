/*
 * Holds a fixed block of 256 bytes and moves it to and from an XDR stream. It can be built around
 * a caller's array, or read from a stream through the decoding constructor.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class BEAM_MODULATION
        implements XdrAble, Serializable {
	private static final long serialVersionUID = -6906000575744956275L;

	/**
	 * value[256]
	 */

    public byte value[];

    public BEAM_MODULATION() {
    }

    public BEAM_MODULATION(byte[] value) {
        this.value = value;
    }

    public BEAM_MODULATION(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // XDR fixed-length arrays carry no count, so the receiver relies on exactly 256 entries
        // being written here.
        xdr.xdrEncodeByteFixedVector(value, 256);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        value = xdr.xdrDecodeByteFixedVector(256);
    }

}
// End of BEAM_MODULATION.java
