/*
 * Pairs a TCU_DEVICE_NAME with a UINT32 block value and converts both to and from XDR for ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRmeuRequestSelectBlock_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 427604329176087784L;
	public TCU_DEVICE_NAME		pName;
	public UINT32			iBlock;


	public tcuRmeuRequestSelectBlock_in() {
	}

	public tcuRmeuRequestSelectBlock_in(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException
	{
		// Name first, block second: xdrDecode reads in the same order because XDR has no field
		// markers, and both fields must be non-null.
		pName.xdrEncode (xdr);
		iBlock.xdrEncode (xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException
	{
		pName = new TCU_DEVICE_NAME (xdr);
		iBlock = new UINT32 (xdr);
	}
}
