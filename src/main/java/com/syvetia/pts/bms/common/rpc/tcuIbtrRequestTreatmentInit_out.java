/*
 * Reply record of a single STATUS, which encodes and decodes itself on the given XDR stream.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuIbtrRequestTreatmentInit_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 8973334443593678848L;
	public STATUS returnValue;

	public tcuIbtrRequestTreatmentInit_out () {
	}
	/**
	 * Fills returnValue from the stream during construction; a failed read throws and produces no
	 * object, while the no-arg constructor leaves returnValue null until it is assigned.
	 */
	public tcuIbtrRequestTreatmentInit_out (XdrDecodingStream xdr)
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
// End of tcuIbtrRequestTreatmentInit_out.java
