/*
 * Bundles five values and moves them through XDR: an equipment name, a device name, a parameter
 * name, the config data and its type. xdrEncode writes them in that fixed order and xdrDecode
 * reads them in the same order. Both methods must change together, or the receiver misreads every
 * field after the first difference.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuSetConfig_in implements XdrAble, Serializable {	
	private static final long serialVersionUID = -5700554413767174543L;
	public TCU_EQUIPMENT_NAME equipmentName;
	public TCU_DEVICE_NAME deviceName;
	public TCU_INDEX_NAME paramName;
	public TCU_CONFIG_DATA confData;
	public TCU_CONFIG_TYPE confType;
	
	public tcuSetConfig_in() {
		
	}
	public tcuSetConfig_in(XdrDecodingStream xdr) throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	/**
	 * A null field throws NullPointerException after the earlier fields have already been written
	 * to the stream.
	 */
	public void xdrEncode(XdrEncodingStream xdrE) throws OncRpcException, IOException {
		equipmentName.xdrEncode(xdrE);
		deviceName.xdrEncode(xdrE);
		paramName.xdrEncode(xdrE);
		confData.xdrEncode(xdrE);
		confType.xdrEncode(xdrE);
	}
	public void xdrDecode(XdrDecodingStream xdrD) throws OncRpcException, IOException {
		equipmentName = new TCU_EQUIPMENT_NAME(xdrD);
		deviceName = new TCU_DEVICE_NAME(xdrD);
		paramName = new TCU_INDEX_NAME(xdrD);
		confData = new TCU_CONFIG_DATA(xdrD);
		confType = new TCU_CONFIG_TYPE(xdrD);
	}

}
// End of tcuSetConfig_in.java
