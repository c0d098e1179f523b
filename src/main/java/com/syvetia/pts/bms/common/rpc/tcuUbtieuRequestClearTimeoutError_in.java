package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.ralrorio.oncrpc.OncRpcException;
import org.ralrorio.oncrpc.XdrAble;
import org.ralrorio.oncrpc.XdrDecodingStream;
import org.ralrorio.oncrpc.XdrEncodingStream;

public class tcuUbtieuRequestClearTimeoutError_in implements XdrAble, Serializable {
	private static final long serialVersionUID = -7407632960767844492L;
	public TCU_DEVICE_NAME pName;

	public tcuUbtieuRequestClearTimeoutError_in() {
	}

	public tcuUbtieuRequestClearTimeoutError_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}

	public void xdrEncode(XdrEncodingStream xdr)
		throws OncRpcException, IOException {
		// Only the device name is encoded and no other request data is written, so decoding must
		// read exactly one TCU_DEVICE_NAME and nothing more.
		pName.xdrEncode(xdr);
	}

	public void xdrDecode(XdrDecodingStream xdr)
		throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
	}

}
