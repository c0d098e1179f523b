package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Flat XDR record of dynamic scanning nozzle settings. The wire layout is only the order of the
 * calls in xdrEncode and xdrDecode, with no field tags or lengths. Adding, removing, reordering or
 * retyping a field shifts every later value for the other side, so both methods and the peer's
 * definition must change together.
 */
public class NOZZLE_DS_TREATMENT_SETTINGS
        implements XdrAble, Serializable {
	private static final long serialVersionUID = 2187785149027157910L;

	/**
	 * FieldBin
	 */

    public int FSBinValue;

    /**
     * Rangemodulator configuration
     */

    public int RMPos;

    /**
     * snout position
     */

    public int SSPos;

    /**
     * Center of target area in X
     */

    public double VC_X;

    /**
     * Center of target area in Y
     */

    public double VC_Y;

    /**
     * boundary box width
     */

    public double boxBWidth;

    /**
     * Max Channel to meassure RV from
     */

    public double RVMaxChannel_exp;

	/**
	 * Parameter to stop layer at Rangemodulator position
     */

    public int stopUnitRM;

    /**
     * Modulation Wheel
     */

    public BEAM_MODULATION BCModFile;

	/**
	 * maximum irradiation time of layers
     */

    public int maxIrradTime;

    /**
     * IC ratio  per cycle limits (progress bar limits)  IC2vsIC3
     */

    public double countPerCycle_IC2vsIC3_low_warning;

    /**
     * IC ratio  per cycle limits (progress bar limits)
     */

    public double countPerCycle_IC2vsIC3_high_warning;

    /**
     * IC ratio  per cycle limits (progress bar limits)
     */

    public double countPerCycle_IC2vsIC3_low_error;

    /**
     * IC ratio  per cycle limits (progress bar limits)
     */

    public double countPerCycle_IC2vsIC3_high_error;

    /**
     * counts per MU for IC2
     */

    public double countPerCycle_K_IC2;

    /**
     * counts per MU for IC3
     */

    public double countPerCycle_K_IC3;

    /**
     * 1 - 5 Dose, pad  ratio limits of progress bar for error
     */

    public double doseRatio_pad_1_error;

    /**
     * 1 - 5 Dose, pad  ratio limits of progress bar for error
     */

    public double doseRatio_pad_2_error;

    /**
     * 1- 5  Dose, pad  ratio limits of progress bar for error
     */

    public double doseRatio_pad_3_error;

    /**
     * 1- 5  Dose, pad  ratio limits of progress bar for error
     */

    public double doseRatio_pad_4_error;

    /**
     * 1- 5  Dose, pad  ratio limits of progress bar for error
     */

    public double doseRatio_pad_5_error;

    /**
     * 1 - 5  Dose, pad  ratio limits of progress bar for warning
     */

    public double doseRatio_pad_1_warning;

    /**
     * 1 - 5  Dose, pad  ratio limits of progress bar for warning
     */

    public double doseRatio_pad_2_warning;

    /**
     * 1 - 5  Dose, pad  ratio limits of progress bar for warning
     */

    public double doseRatio_pad_3_warning;

    /**
     * 1 - 5  Dose, pad  ratio limits of progress bar for warning
     */

    public double doseRatio_pad_4_warning;

    /**
     * 1 - 5  Dose, pad  ratio limits of progress bar for warning
     */

    public double doseRatio_pad_5_warning;

    /**
     * mean value IC1x
     */

    public double mean_X_IC1_high_warning;

    /**
     * mean value IC1x
     */

    public double mean_X_IC1_low_warning;

    /**
     * mean value IC1x
     */

    public double mean_X_IC1_high_error;

    /**
     * mean value IC1x
     */

    public double mean_X_IC1_low_error;

    /**
     * mean value IC1y
     */

    public double mean_Y_IC1_high_warning;

    /**
     * mean value IC1y
     */

    public double mean_Y_IC1_low_warning;

    /**
     * mean value IC1y
     */

    public double mean_Y_IC1_high_error;

    /**
     * mean value IC1y
     */

    public double mean_Y_IC1_low_error;

    /**
     * RMS value IC1x
     */

    public double rms_X_IC1_high_warning;

    /**
     * RMS value IC1x
     */

    public double rms_X_IC1_low_warning;

    /**
     * RMS value IC1x
     */

    public double rms_X_IC1_high_error;

    /**
     * RMS value IC1x
     */

    public double rms_X_IC1_low_error;

    /**
     * RMS value IC1y
     */

    public double rms_Y_IC1_high_warning;

    /**
     * RMS value IC1y
     */

    public double rms_Y_IC1_low_warning;

    /**
     * RMS value IC1y
     */

    public double rms_Y_IC1_high_error;

    /**
     * RMS value IC1y
     */

    public double rms_Y_IC1_low_error;

	/**
	 * expected ratio of IC2 to IC1
     */

    public double expectedRatio_IC2vsIC1;

    /**
     * determine expected IC2IC3 behaviour per subcycle
     */

    public double expectedCountPerSubCycle_norm[]; // 10

    /**
     * Limits based on Poisson distribution --> how many pads pass these limits.
     */

    public double bin_Nmax_error;

    /**
     * Limits based on Poisson distribution --> how many pads pass these limits.
     */

    public double bin_Nmax_warning;

    /**
     * Limits based on Poisson distribution --> how many pads pass these limits.
     */

    public int bin_Nmax_expected;

    /**
     * kurtosis limits IC2
     */

    public double kurtosis_IC2_low_error;

    /**
     * kurtosis limits IC2
     */

    public double kurtosis_IC2_high_error;

    /**
     * kurtosis limits IC2
     */

    public double kurtosis_IC2_low_warning;

    /**
     * kurtosis limits IC2
     */

    public double kurtosis_IC2_high_warning;

    /**
     * kurtosis limits IC3
     */

    public double kurtosis_IC3_low_error;

    /**
     * kurtosis limits IC3
     */

    public double kurtosis_IC3_high_error;

    /**
     * kurtosis limits IC3
     */

    public double kurtosis_IC3_low_warning;

    /**
     * kurtosis limits IC3
     */

    public double kurtosis_IC3_high_warning;

    /**
     * skewness limits IC2
     */

    public double skewness_IC2_low_error;

    /**
     * skewness limits IC2
     */

    public double skewness_IC2_high_error;

    /**
     * skewness limits IC2
     */

    public double skewness_IC2_low_warning;

    /**
     * skewness limits IC2
     */

    public double skewness_IC2_high_warning;

    /**
     * skewness limits IC3
     */

    public double skewness_IC3_low_error;

    /**
     * skewness limits IC3
     */

    public double skewness_IC3_high_error;

    /**
     * skewness limits IC3
     */

    public double skewness_IC3_low_warning;

    /**
     * skewness limits IC3
     */

    public double skewness_IC3_high_warning;

    /**
     * Fast abort conditions
     */

    public int fastAbortLevel_IC1;

    /**
     * Fast abort conditions
     */

    public int fastAbortLevel_IC2;

    /**
     * Fast abort conditions
     */

    public int fastAbortLevel_IC3;

    /**
     * Fast abort conditions
     */

    public int fastAbortLevel_RV;

	/**
	 * expected IC2 counts per cycle
     */

    public int expectedCountPerCycle_IC2;

	/**
	 * counts were expected to be measured
     */

    public int presetCount_IC2;

	/**
	 * counts were expected to be measured on IC3
     */

    public int presetCount_IC3;

	/**
	 * used for calculations of the clinical results
     */

    public double a0_IC_X;

	/**
	 * used for calculations of the clinical results
     */

    public double a1_IC_X;

	/**
	 * used for calculations of the clinical results
     */

    public double IC_X;

	/**
	 * used for calculations of the clinical results
     */

    public double a0_IC_Y;

	/**
	 * used for calculations of the clinical results
     */

    public double a1_IC_Y;

	/**
	 * used for calculations of the clinical results
     */

    public double IC_Y;

	/**
	 * used for dose checks and for calculations when quality checks should begin
     */

    public int binMinDoseForCheck;

	/**
	 * used for checks and for calculations when quality checks should begin
     */

    public int iceuMinDoseForCheck;

	/**
	 * used for calculations and for checks when quality checks should begin
     */

    public int rveuMinSumForCheck;


    /**
     * Leaves BCModFile and expectedCountPerSubCycle_norm null, so xdrEncode fails until both are
     * set.
     */
    public NOZZLE_DS_TREATMENT_SETTINGS() {
    }

    /**
     * Fills every field from the stream in wire order.
     */
    public NOZZLE_DS_TREATMENT_SETTINGS(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * Writes the fields in the same order that xdrDecode reads them. An int takes 4 bytes, a
     * double 8, and BCModFile a fixed 256 bytes.
     */
    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        xdr.xdrEncodeInt(FSBinValue);
        xdr.xdrEncodeInt(RMPos);
        xdr.xdrEncodeInt(SSPos);
        xdr.xdrEncodeDouble(VC_X);
        xdr.xdrEncodeDouble(VC_Y);
        xdr.xdrEncodeDouble(boxBWidth);
        xdr.xdrEncodeDouble(RVMaxChannel_exp);
        xdr.xdrEncodeInt(stopUnitRM);
        // The nested modulation block goes between stopUnitRM and maxIrradTime and must be
        // non-null with a 256-byte array. Its bytes take the same place in the stream as they do
        // in xdrDecode.
        BCModFile.xdrEncode(xdr);
        xdr.xdrEncodeInt(maxIrradTime);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_low_warning);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_high_warning);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_low_error);
        xdr.xdrEncodeDouble(countPerCycle_IC2vsIC3_high_error);
        xdr.xdrEncodeDouble(countPerCycle_K_IC2);
        xdr.xdrEncodeDouble(countPerCycle_K_IC3);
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
        xdr.xdrEncodeDouble(expectedRatio_IC2vsIC1);
        // Must be non-null and exactly 10 long. A fixed vector has no length prefix, so a
        // different size would shift every later field.
        xdr.xdrEncodeDoubleFixedVector(expectedCountPerSubCycle_norm, 10);
        xdr.xdrEncodeDouble(bin_Nmax_error);
        xdr.xdrEncodeDouble(bin_Nmax_warning);
        // This one is an int while its two neighbours are doubles. Changing its type changes the
        // field's size from 4 to 8 bytes and moves every later field.
        xdr.xdrEncodeInt(bin_Nmax_expected);
        xdr.xdrEncodeDouble(kurtosis_IC2_low_error);
        xdr.xdrEncodeDouble(kurtosis_IC2_high_error);
        xdr.xdrEncodeDouble(kurtosis_IC2_low_warning);
        xdr.xdrEncodeDouble(kurtosis_IC2_high_warning);
        xdr.xdrEncodeDouble(kurtosis_IC3_low_error);
        xdr.xdrEncodeDouble(kurtosis_IC3_high_error);
        xdr.xdrEncodeDouble(kurtosis_IC3_low_warning);
        xdr.xdrEncodeDouble(kurtosis_IC3_high_warning);
        xdr.xdrEncodeDouble(skewness_IC2_low_error);
        xdr.xdrEncodeDouble(skewness_IC2_high_error);
        xdr.xdrEncodeDouble(skewness_IC2_low_warning);
        xdr.xdrEncodeDouble(skewness_IC2_high_warning);
        xdr.xdrEncodeDouble(skewness_IC3_low_error);
        xdr.xdrEncodeDouble(skewness_IC3_high_error);
        xdr.xdrEncodeDouble(skewness_IC3_low_warning);
        xdr.xdrEncodeDouble(skewness_IC3_high_warning);
        xdr.xdrEncodeInt(fastAbortLevel_IC1);
        xdr.xdrEncodeInt(fastAbortLevel_IC2);
        xdr.xdrEncodeInt(fastAbortLevel_IC3);
        xdr.xdrEncodeInt(fastAbortLevel_RV);
        xdr.xdrEncodeInt(expectedCountPerCycle_IC2);
        xdr.xdrEncodeInt(presetCount_IC2);
        xdr.xdrEncodeInt(presetCount_IC3);
        xdr.xdrEncodeDouble(a0_IC_X);
        xdr.xdrEncodeDouble(a1_IC_X);
        xdr.xdrEncodeDouble(IC_X);
        xdr.xdrEncodeDouble(a0_IC_Y);
        xdr.xdrEncodeDouble(a1_IC_Y);
        xdr.xdrEncodeDouble(IC_Y);
        xdr.xdrEncodeInt(binMinDoseForCheck);
        xdr.xdrEncodeInt(iceuMinDoseForCheck);
        xdr.xdrEncodeInt(rveuMinSumForCheck);
    }

    /**
     * Reads the fields in exactly the order xdrEncode writes them. A short or failing stream
     * throws partway through and leaves earlier fields already overwritten.
     */
    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        FSBinValue = xdr.xdrDecodeInt();
        RMPos = xdr.xdrDecodeInt();
        SSPos = xdr.xdrDecodeInt();
        VC_X = xdr.xdrDecodeDouble();
        VC_Y = xdr.xdrDecodeDouble();
        boxBWidth = xdr.xdrDecodeDouble();
        RVMaxChannel_exp = xdr.xdrDecodeDouble();
        stopUnitRM = xdr.xdrDecodeInt();
        // Builds a new block that reads the next 256 bytes.
        BCModFile = new BEAM_MODULATION(xdr);
        maxIrradTime = xdr.xdrDecodeInt();
        countPerCycle_IC2vsIC3_low_warning = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_high_warning = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_low_error = xdr.xdrDecodeDouble();
        countPerCycle_IC2vsIC3_high_error = xdr.xdrDecodeDouble();
        countPerCycle_K_IC2 = xdr.xdrDecodeDouble();
        countPerCycle_K_IC3 = xdr.xdrDecodeDouble();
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
        expectedRatio_IC2vsIC1 = xdr.xdrDecodeDouble();
        // Always allocates a new 10-element array.
        expectedCountPerSubCycle_norm = xdr.xdrDecodeDoubleFixedVector(10);
        bin_Nmax_error = xdr.xdrDecodeDouble();
        bin_Nmax_warning = xdr.xdrDecodeDouble();
        bin_Nmax_expected = xdr.xdrDecodeInt();
        kurtosis_IC2_low_error = xdr.xdrDecodeDouble();
        kurtosis_IC2_high_error = xdr.xdrDecodeDouble();
        kurtosis_IC2_low_warning = xdr.xdrDecodeDouble();
        kurtosis_IC2_high_warning = xdr.xdrDecodeDouble();
        kurtosis_IC3_low_error = xdr.xdrDecodeDouble();
        kurtosis_IC3_high_error = xdr.xdrDecodeDouble();
        kurtosis_IC3_low_warning = xdr.xdrDecodeDouble();
        kurtosis_IC3_high_warning = xdr.xdrDecodeDouble();
        skewness_IC2_low_error = xdr.xdrDecodeDouble();
        skewness_IC2_high_error = xdr.xdrDecodeDouble();
        skewness_IC2_low_warning = xdr.xdrDecodeDouble();
        skewness_IC2_high_warning = xdr.xdrDecodeDouble();
        skewness_IC3_low_error = xdr.xdrDecodeDouble();
        skewness_IC3_high_error = xdr.xdrDecodeDouble();
        skewness_IC3_low_warning = xdr.xdrDecodeDouble();
        skewness_IC3_high_warning = xdr.xdrDecodeDouble();
        fastAbortLevel_IC1 = xdr.xdrDecodeInt();
        fastAbortLevel_IC2 = xdr.xdrDecodeInt();
        fastAbortLevel_IC3 = xdr.xdrDecodeInt();
        fastAbortLevel_RV = xdr.xdrDecodeInt();
        expectedCountPerCycle_IC2 = xdr.xdrDecodeInt();
        presetCount_IC2 = xdr.xdrDecodeInt();
        presetCount_IC3 = xdr.xdrDecodeInt();
        a0_IC_X = xdr.xdrDecodeDouble();
        a1_IC_X = xdr.xdrDecodeDouble();
        IC_X = xdr.xdrDecodeDouble();
        a0_IC_Y = xdr.xdrDecodeDouble();
        a1_IC_Y = xdr.xdrDecodeDouble();
        IC_Y = xdr.xdrDecodeDouble();
        binMinDoseForCheck = xdr.xdrDecodeInt();
        iceuMinDoseForCheck = xdr.xdrDecodeInt();
        rveuMinSumForCheck = xdr.xdrDecodeInt();
    }

}
// End of NOZZLE_DS_TREATMENT_SETTINGS.java
