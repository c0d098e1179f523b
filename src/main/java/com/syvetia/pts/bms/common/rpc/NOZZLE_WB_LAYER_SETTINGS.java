/*
 * Describes one wide-beam layer as a flat XDR record of five ints and eight doubles. xdrEncode and
 * xdrDecode walk the fields in the same fixed order, and the stream constructor simply runs
 * xdrDecode, so the position of each field in those two methods is the wire format.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class NOZZLE_WB_LAYER_SETTINGS
        implements XdrAble, Serializable {
	private static final long serialVersionUID = 3296942496660055193L;

	/**
	 * Field Bin bit code
	 */

    public int FSBinValue;

    /**
     * Small Wheel Positions select for RM
     */

    public int RMSmallWheelBlock;


    /**
     * Fields are matched by position only, so changing a type between int and double here shifts
     * every later field by 4 bytes.
     */
    public double RVMaxChannel_exp;


    public double scanX;


    public double scanY;


    public int expIrradTime;


    public int presetCount_IC2;

    /**
     * deliver based on monitor(IC3) settings, only in matrix scanning mode
     */

    public int presetCount_IC3;


    public double expectedFieldSize_X; // FWHM expexted treated area

    /**
     * FWHM
     */

    public double expectedFieldSize_Y;

    /**
     * in mm, layer sigma
     */

    public double sigma;

    /**
     * pad term
     */

    public double AX;

    /**
     * pad term
     */

    public double AY;


    public NOZZLE_WB_LAYER_SETTINGS() {
    }

    public NOZZLE_WB_LAYER_SETTINGS(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * At 4 bytes per XDR int and 8 per double, one layer takes 5 × 4 + 8 × 8 = 84 bytes, and the
     * order below must match the peer's definition of the record.
     */
    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeInt(FSBinValue);
        xdr.xdrEncodeInt(RMSmallWheelBlock);
        xdr.xdrEncodeDouble(RVMaxChannel_exp);
        xdr.xdrEncodeDouble(scanX);
        xdr.xdrEncodeDouble(scanY);
        xdr.xdrEncodeInt(expIrradTime);
        xdr.xdrEncodeInt(presetCount_IC2);
        xdr.xdrEncodeInt(presetCount_IC3);
        xdr.xdrEncodeDouble(expectedFieldSize_X);
        xdr.xdrEncodeDouble(expectedFieldSize_Y);
        xdr.xdrEncodeDouble(sigma);
        xdr.xdrEncodeDouble(AX);
        xdr.xdrEncodeDouble(AY);
    }


    /**
     * Reads in exactly the encode order; reordering just one of the two methods could silently
     * assign values to the wrong fields.
     */
    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        FSBinValue = xdr.xdrDecodeInt();
        RMSmallWheelBlock = xdr.xdrDecodeInt();
        RVMaxChannel_exp = xdr.xdrDecodeDouble();
        scanX = xdr.xdrDecodeDouble();
        scanY = xdr.xdrDecodeDouble();
        expIrradTime = xdr.xdrDecodeInt();
        presetCount_IC2 = xdr.xdrDecodeInt();
        presetCount_IC3 = xdr.xdrDecodeInt();
        expectedFieldSize_X = xdr.xdrDecodeDouble();
        expectedFieldSize_Y = xdr.xdrDecodeDouble();
        sigma = xdr.xdrDecodeDouble();
        AX = xdr.xdrDecodeDouble();
        AY = xdr.xdrDecodeDouble();
    }
}
// End of NOZZLE_WB_LAYER_SETTINGS.java
