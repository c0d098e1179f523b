/*
 * Bundles the wide-beam nozzle, wide-beam layer and dynamic-scanning settings into one XDR record
 * by writing the three nested records back to back with no separators. Decoding reads them from
 * the same stream in that same order, so each nested decoder must consume exactly its own fields.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class NOZZLE_TREATMENT_SETTINGS
        implements XdrAble, Serializable {
	private static final long serialVersionUID = -3622290918254617458L;

	/**
	 * WB nozzle settings
	 */

    public NOZZLE_WB_TREATMENT_SETTINGS wbNozzleSetting;

    public NOZZLE_WB_LAYER_SETTINGS wbLayerSetting;

    /**
     * Danamic Scaning nozzle settings
     */

    public NOZZLE_DS_TREATMENT_SETTINGS dsSetting;

    public NOZZLE_TREATMENT_SETTINGS() {
    }

    public NOZZLE_TREATMENT_SETTINGS(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }


    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // The default constructor leaves all three references null, so each must be set first or
        // this call throws NullPointerException.
        wbNozzleSetting.xdrEncode(xdr);
        wbLayerSetting.xdrEncode(xdr);
        dsSetting.xdrEncode(xdr);
    }

    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        wbNozzleSetting = new NOZZLE_WB_TREATMENT_SETTINGS(xdr);
        wbLayerSetting = new NOZZLE_WB_LAYER_SETTINGS(xdr);
        dsSetting = new NOZZLE_DS_TREATMENT_SETTINGS(xdr);
    }
}
// End of NOZZLE_TREATMENT_SETTINGS.java
