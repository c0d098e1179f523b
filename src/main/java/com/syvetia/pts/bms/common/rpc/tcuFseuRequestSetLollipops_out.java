/*
 * Carries a reply made of one STATUS, with the XDR encoding and decoding handed to STATUS.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuFseuRequestSetLollipops_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 6129244200970555592L;
	public STATUS returnValue;

	public tcuFseuRequestSetLollipops_out () {
	}
	/**
	 * Building from a stream reads the STATUS immediately; the no-arg form needs returnValue set
	 * before xdrEncode is called.
	 */
	public tcuFseuRequestSetLollipops_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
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
// End of tcuFseuRequestSetLollipops_out.java
