/*
 * Carries a STATUS result through XDR for an ONC RPC reply. Encoding writes only the status, so a
 * decoder must read exactly one status and nothing more.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuStopBeamCharacteristicsObservation_out implements XdrAble, Serializable {
	private static final long serialVersionUID = 7576789597744542254L;
	/**
	 * Null after the empty constructor; assign it before calling xdrEncode, which dereferences it
	 * without a check.
	 */
	public STATUS returnValue;

	public tcuStopBeamCharacteristicsObservation_out() {
	}

	public tcuStopBeamCharacteristicsObservation_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
