/*
 * Holds a STATUS and a BEAM_MODULATION and converts both to and from XDR for transfer over
 * ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestBcmUpload_out implements XdrAble, Serializable {

	private static final long serialVersionUID = 1604056379981535226L;
	
	public STATUS		returnValue;
	public BEAM_MODULATION	pModulation;


	public tcuRmeuRequestBcmUpload_out() {
	}

	public tcuRmeuRequestBcmUpload_out(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// Status is written before modulation, and xdrDecode reads them in the same order; both
		// fields must be non-null, or encoding throws NullPointerException.
		returnValue.xdrEncode (xdr);
		pModulation.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		returnValue = new STATUS (xdr);
		pModulation = new BEAM_MODULATION (xdr);
	}
}
