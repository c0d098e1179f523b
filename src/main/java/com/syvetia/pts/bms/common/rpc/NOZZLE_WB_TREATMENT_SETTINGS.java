/*
 * Holds one flat record of nozzle treatment settings (positions, warning and error thresholds,
 * fast-abort levels and a ten-value vector) and converts it to and from XDR through the ONC/RPC
 * library. xdrEncode writes every field in one fixed sequence and xdrDecode reads them back in the
 * same sequence. XDR carries no field names or tags, so that sequence alone is the wire layout.
 * Both methods and the peer's definition must change together. The decoding constructor builds a
 * populated instance straight from a stream, and Java serialization is a separate path.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class NOZZLE_WB_TREATMENT_SETTINGS implements XdrAble, Serializable {
    public int RMLargeWheelPos;
    public int stopUnitRM;
    public int SSPosForTreatment;
    public double VC_X;
    public double VC_Y;
    public int maximumIrradTime;
    public int SSPositionForTuning;
    public int RMPositionForTuning;
    /**
     * The five pad error thresholds come first and the five warning thresholds follow, and both
     * methods keep that grouping.
     */
    public double doseRatio_pad_1_error;
    public double doseRatio_pad_2_error;
    public double doseRatio_pad_3_error;
    public double doseRatio_pad_4_error;
    public double doseRatio_pad_5_error;
    public double doseRatio_pad_1_warning;
    public double doseRatio_pad_2_warning;
    public double doseRatio_pad_3_warning;
    public double doseRatio_pad_4_warning;
    public double doseRatio_pad_5_warning;
    /**
     * In the mean and rms groups high precedes low, but in the skewness and IC2vsIC3 groups below,
     * low precedes high. Neighbours share a type, so swapping two declarations in the methods
     * would not fail; the values would just land in the wrong fields.
     */
    public double mean_X_IC1_high_warning;
    public double mean_X_IC1_low_warning;
    public double mean_X_IC1_high_error;
    public double mean_X_IC1_low_error;
    public double mean_Y_IC1_high_warning;
    public double mean_Y_IC1_low_warning;
    public double mean_Y_IC1_high_error;
    public double mean_Y_IC1_low_error;
    public double rms_X_IC1_high_warning;
    public double rms_X_IC1_low_warning;
    public double rms_X_IC1_high_error;
    public double rms_X_IC1_low_error;
    public double rms_Y_IC1_high_warning;
    public double rms_Y_IC1_low_warning;
    public double rms_Y_IC1_high_error;
    public double rms_Y_IC1_low_error;
    public double skewness_IC2_low_error;
    public double skewness_IC2_high_error;
    public double skewness_IC2_low_warning;
    public double skewness_IC2_high_warning;
    public double skewness_IC3_low_error;
    public double skewness_IC3_high_error;
    public double skewness_IC3_low_warning;
    public double skewness_IC3_high_warning;
    public double countPerCycle_IC2vsIC3_low_warning;
    public double countPerCycle_IC2vsIC3_high_warning;
    public double countPerCycle_IC2vsIC3_low_error;
    public double countPerCycle_IC2vsIC3_high_error;
    public double countPerCycle_K_IC2;
    public double countPerCycle_K_IC3;
    /**
     * These levels are 4-byte XDR ints, unlike the 8-byte double thresholds around them.
     */
    public int fastAbortLevel_IC1;
    public int fastAbortLevel_IC2;
    public int fastAbortLevel_IC3;
    public int fastAbortLevel_RV;
    /**
     * Must hold exactly 10 elements when encoding, the count both methods pass. It stays null
     * until it is assigned or decoded.
     */
    public double[] expectedCountPerSubCycle_norm;
    public double bin_Nmax_error;
    public double bin_Nmax_warning;
    public int bin_Nmax_expected;
    public int binMinDoseForCheck;
    public int iceuMinDoseForCheck;
    public int rveuMinSumForCheck;

    /**
     * Pins the Java serialization version only; the XDR layout does not use it.
     */
    private static final long serialVersionUID = 1947368200373846414L;

    /**
     * Leaves every number at zero and the vector null, so the vector must be set before xdrEncode.
     */
    public NOZZLE_WB_TREATMENT_SETTINGS()
    {
    }

    /**
     * Fills the instance in one step by delegating to xdrDecode; stream errors propagate to the
     * caller.
     */
    public NOZZLE_WB_TREATMENT_SETTINGS(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        xdrDecode(xdr);
    }

    /**
     * Emits 14 ints (4 bytes each) and 44 doubles (8 bytes each), plus 10 vector doubles: 56 + 352
     * + 80 = 488 bytes per record.
     */
    @Override
    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException
    {
        xdr.xdrEncodeInt(RMLargeWheelPos);
        xdr.xdrEncodeInt(stopUnitRM);
        xdr.xdrEncodeInt(SSPosForTreatment);
        xdr.xdrEncodeDouble(VC_X);
        xdr.xdrEncodeDouble(VC_Y);
        xdr.xdrEncodeInt(maximumIrradTime);
        xdr.xdrEncodeInt(SSPositionForTuning);
        xdr.xdrEncodeInt(RMPositionForTuning);
        xdr.xdrEncodeDouble(doseRatio_pad_1_error);
        xdr.xdrEncodeDouble(doseRatio_pad_2_error);
        xdr.xdrEncodeDouble(doseRatio_pad_3_error);
        xdr.xdrEncodeDouble(doseRatio_pad_4_error);
        xdr.xdrEncodeDouble(doseRatio_pad_5_error);
        xdr.xdrEncodeDouble(doseRatio_pad_1_warning);
        xdr.xdrEncodeDouble(doseRatio_pad_2_warning);
        xdr.xdrEncodeDouble(doseRatio_pad_3_warning);
        xdr.xdrEncodeDouble(doseRatio_pad_4_warning);
        xdr.xdrEncodeDouble(doseRatio_pad_5_warning);
        xdr.xdrEncodeDouble(mean_X_IC1_high_warning);
        xdr.xdrEncodeDouble(mean_X_IC1_low_warning);
        xdr.xdrEncodeDouble(mean_X_IC1_high_error);
        xdr.xdrEncodeDouble(mean_X_IC1_low_error);
        xdr.xdrEncodeDouble(mean_Y_IC1_high_warning);
        xdr.xdrEncodeDouble(mean_Y_IC1_low_warning);
        xdr.xdrEncodeDouble(mean_Y_IC1_high_error);
        xdr.xdrEncodeDouble(mean_Y_IC1_low_error);
        xdr.xdrEncodeDouble(rms_X_IC1_high_warning);
        xdr.xdrEncodeDouble(rms_X_IC1_low_warning);
        xdr.xdrEncodeDouble(rms_X_IC1_high_error);
        xdr.xdrEncodeDouble(rms_X_IC1_low_error);
        xdr.xdrEncodeDouble(rms_Y_IC1_high_warning);
        xdr.xdrEncodeDouble(rms_Y_IC1_low_warning);
        xdr.xdrEncodeDouble(rms_Y_IC1_high_error);
        xdr.xdrEncodeDouble(rms_Y_IC1_low_error);
        xdr.xdrEncodeDouble(skewness_IC2_low_error);
        xdr.xdrEncodeDouble(skewness_IC2_high_error);
        xdr.xdrEncodeDouble(skewness_IC2_low_warning);
        xdr.xdrEncodeDouble(skewness_IC2_high_warning);
        xdr.xdrEncodeDouble(skewness_IC3_low_error);
        xdr.xdrEncodeDouble(skewness_IC3_high_error);
        xdr.xdrEncodeDouble(skewness_IC3_low_warning);
        xdr.xdrEncodeDouble(skewness_IC3_high_warning);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_low_warning);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_high_warning);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_low_error);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_high_error);
        xdr.xdrEncodeDouble(countPerCycle_K_IC2);
        xdr.xdrEncodeDouble(countPerCycle_K_IC3);
        xdr.xdrEncodeInt(fastAbortLevel_IC1);
        xdr.xdrEncodeInt(fastAbortLevel_IC2);
        xdr.xdrEncodeInt(fastAbortLevel_IC3);
        xdr.xdrEncodeInt(fastAbortLevel_RV);
        // Starts at byte offset 376, after 10 ints (40 bytes) and 42 doubles (336 bytes), and ends
        // at 456. Only the 10 elements are written; no length goes on the wire.
        xdr.xdrEncodeDoubleFixedVector(this.expectedCountPerSubCycle_norm, 10);
        xdr.xdrEncodeDouble(bin_Nmax_error);
        xdr.xdrEncodeDouble(bin_Nmax_warning);
        xdr.xdrEncodeInt(bin_Nmax_expected);
        xdr.xdrEncodeInt(binMinDoseForCheck);
        xdr.xdrEncodeInt(iceuMinDoseForCheck);
        xdr.xdrEncodeInt(rveuMinSumForCheck);
    }

    /**
     * Assigns fields one at a time in encode order. If a read fails partway, earlier fields
     * already hold new values and later ones keep their old values.
     */
    @Override
    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException
    {
        RMLargeWheelPos = xdr.xdrDecodeInt();
        stopUnitRM = xdr.xdrDecodeInt();
        SSPosForTreatment = xdr.xdrDecodeInt();
        VC_X = xdr.xdrDecodeDouble();
        VC_Y = xdr.xdrDecodeDouble();
        maximumIrradTime = xdr.xdrDecodeInt();
        SSPositionForTuning = xdr.xdrDecodeInt();
        RMPositionForTuning = xdr.xdrDecodeInt();
        doseRatio_pad_1_error = xdr.xdrDecodeDouble();
        doseRatio_pad_2_error = xdr.xdrDecodeDouble();
        doseRatio_pad_3_error = xdr.xdrDecodeDouble();
        doseRatio_pad_4_error = xdr.xdrDecodeDouble();
        doseRatio_pad_5_error = xdr.xdrDecodeDouble();
        doseRatio_pad_1_warning = xdr.xdrDecodeDouble();
        doseRatio_pad_2_warning = xdr.xdrDecodeDouble();
        doseRatio_pad_3_warning = xdr.xdrDecodeDouble();
        doseRatio_pad_4_warning = xdr.xdrDecodeDouble();
        doseRatio_pad_5_warning = xdr.xdrDecodeDouble();
        mean_X_IC1_high_warning = xdr.xdrDecodeDouble();
        mean_X_IC1_low_warning = xdr.xdrDecodeDouble();
        mean_X_IC1_high_error = xdr.xdrDecodeDouble();
        mean_X_IC1_low_error = xdr.xdrDecodeDouble();
        mean_Y_IC1_high_warning = xdr.xdrDecodeDouble();
        mean_Y_IC1_low_warning = xdr.xdrDecodeDouble();
        mean_Y_IC1_high_error = xdr.xdrDecodeDouble();
        mean_Y_IC1_low_error = xdr.xdrDecodeDouble();
        rms_X_IC1_high_warning = xdr.xdrDecodeDouble();
        rms_X_IC1_low_warning = xdr.xdrDecodeDouble();
        rms_X_IC1_high_error = xdr.xdrDecodeDouble();
        rms_X_IC1_low_error = xdr.xdrDecodeDouble();
        rms_Y_IC1_high_warning = xdr.xdrDecodeDouble();
        rms_Y_IC1_low_warning = xdr.xdrDecodeDouble();
        rms_Y_IC1_high_error = xdr.xdrDecodeDouble();
        rms_Y_IC1_low_error = xdr.xdrDecodeDouble();
        skewness_IC2_low_error = xdr.xdrDecodeDouble();
        skewness_IC2_high_error = xdr.xdrDecodeDouble();
        skewness_IC2_low_warning = xdr.xdrDecodeDouble();
        skewness_IC2_high_warning = xdr.xdrDecodeDouble();
        skewness_IC3_low_error = xdr.xdrDecodeDouble();
        skewness_IC3_high_error = xdr.xdrDecodeDouble();
        skewness_IC3_low_warning = xdr.xdrDecodeDouble();
        skewness_IC3_high_warning = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_low_warning = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_high_warning = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_low_error = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_high_error = xdr.xdrDecodeDouble();
        countPerCycle_K_IC2 = xdr.xdrDecodeDouble();
        countPerCycle_K_IC3 = xdr.xdrDecodeDouble();
        fastAbortLevel_IC1 = xdr.xdrDecodeInt();
        fastAbortLevel_IC2 = xdr.xdrDecodeInt();
        fastAbortLevel_IC3 = xdr.xdrDecodeInt();
        fastAbortLevel_RV = xdr.xdrDecodeInt();
        // The element count comes from this call, not from the stream, so it must match the 10
        // used in xdrEncode.
        expectedCountPerSubCycle_norm = xdr.xdrDecodeDoubleFixedVector(10);
        bin_Nmax_error = xdr.xdrDecodeDouble();
        bin_Nmax_warning = xdr.xdrDecodeDouble();
        bin_Nmax_expected = xdr.xdrDecodeInt();
        binMinDoseForCheck = xdr.xdrDecodeInt();
        iceuMinDoseForCheck = xdr.xdrDecodeInt();
        rveuMinSumForCheck = xdr.xdrDecodeInt();
    }

}
// End of NOZZLE_WB_TREATMENT_SETTINGS.java
