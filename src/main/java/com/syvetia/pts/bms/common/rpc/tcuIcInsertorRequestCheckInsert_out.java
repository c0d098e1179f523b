/*
 * Reply carrying a STATUS and then a BOOL, pValue, both written and read in that order through
 * their own XDR methods.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIcInsertorRequestCheckInsert_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 1755564088550442525L;
	public STATUS returnValue;
	/**
	 * Held as a BOOL object, not a Java boolean, so its XDR form is whatever BOOL writes; it must
	 * be non-null before encoding.
	 */
	public BOOL pValue;

	public tcuIcInsertorRequestCheckInsert_out () {
	}
	public tcuIcInsertorRequestCheckInsert_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue.xdrEncode(xdr);
		pValue.xdrEncode(xdr);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
		// Read only after the STATUS, matching the order xdrEncode writes them in.
		pValue = new BOOL(xdr);
	}
}
// End of tcuIcInsertorRequestCheckInsert_out.java
