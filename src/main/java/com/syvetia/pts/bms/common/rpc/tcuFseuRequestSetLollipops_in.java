/*
 * Argument record of a device name followed by an integer count, insertedLollipops, written to and
 * read from XDR in that order.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuFseuRequestSetLollipops_in implements XdrAble, Serializable {

	private static final long serialVersionUID = 771660545003566402L;
	public TCU_DEVICE_NAME pName;
	/**
	 * Sent as a signed 32-bit XDR integer, so any int value, negatives included, passes through
	 * unchanged; the shown code checks no range.
	 */
	public int insertedLollipops;

	public tcuFseuRequestSetLollipops_in () {
	}
	public tcuFseuRequestSetLollipops_in (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		pName.xdrEncode(xdr);
		xdr.xdrEncodeInt(insertedLollipops);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		pName = new TCU_DEVICE_NAME(xdr);
		// Read after the name, mirroring xdrEncode, so the int's position in the stream depends on
		// how many bytes TCU_DEVICE_NAME consumed first.
		insertedLollipops = xdr.xdrDecodeInt();
	}
}
// End of tcuFseuRequestSetLollipops_in.java
