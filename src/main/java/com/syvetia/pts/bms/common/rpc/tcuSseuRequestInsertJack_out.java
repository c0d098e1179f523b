/*
 * Moves a STATUS result between Java and XDR for an ONC RPC reply. Construction from a stream
 * decodes immediately, so the stream must be positioned at the start of the status.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSseuRequestInsertJack_out implements XdrAble, Serializable {
	private static final long serialVersionUID = -6698442166999564486L;
	/**
	 * Null after the empty constructor; assign it before encoding or xdrEncode throws.
	 */
	public STATUS returnValue;

	public tcuSseuRequestInsertJack_out() {
	}

	public tcuSseuRequestInsertJack_out(XdrDecodingStream xdr) throws OncRpcException, IOException {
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
