/*
 * Holds the STATUS returned by an ONC RPC reply and exchanges it with XDR streams. A decoded
 * instance always gets a fresh status object, and an empty instance has none until one is
 * assigned.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuStartBeamCharacteristicsObservation_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -1645395272114230440L;
	public STATUS returnValue;

	public tcuStartBeamCharacteristicsObservation_out() {
	}

	public tcuStartBeamCharacteristicsObservation_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Delegates to the status object's own encoder; a null returnValue throws
		// NullPointerException here.
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
