/*
 * Moves a STATUS result between Java and XDR for an ONC RPC reply. The stream constructor decodes
 * immediately, and the empty one leaves the field null.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuTestWbBeamPresence_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -6288712283795598497L;
	public STATUS returnValue;

	public tcuTestWbBeamPresence_out() {
	}

	public tcuTestWbBeamPresence_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Throws NullPointerException if returnValue was never set.
		returnValue.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
	}

}
