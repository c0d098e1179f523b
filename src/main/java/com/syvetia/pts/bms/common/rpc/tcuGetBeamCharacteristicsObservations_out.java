/*
 * Reply carrying a STATUS plus raw data and summary numbers for three groups named Ic1, Ic2 and
 * Ic3, moved to and from XDR. The record is a fixed sequence: the STATUS, then IC1_RAW_DATA with
 * four doubles, then for each of Ic2 and Ic3 an IC23_RAW_DATA with three doubles. Encoding and
 * decoding walk that sequence in the same order, so any field added or moved must go in the same
 * place in both methods, or every later value is misread.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuGetBeamCharacteristicsObservations_out implements XdrAble, Serializable {

	private static final long serialVersionUID = -3089793724720105588L;
	public STATUS returnValue;
	/**
	 * Ic1 has separate x and y statistics, a mean and an rms for each, while Ic2 and Ic3 each have
	 * one mean, rms and skewness.
	 */
	public IC1_RAW_DATA pIc1Data;
	public double pIc1xMean;
	public double pIc1xRms;
	public double pIc1yMean;
	public double pIc1yRms;
	public IC23_RAW_DATA pIc2Data;
	public double pIc2Mean;
	public double pIc2Rms;
	public double pIc2Skewness;
	public IC23_RAW_DATA pIc3Data;
	public double pIc3Mean;
	public double pIc3Rms;
	public double pIc3Skewness;

	public tcuGetBeamCharacteristicsObservations_out () {
	}
	public tcuGetBeamCharacteristicsObservations_out (XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		xdrDecode(xdr);
	}
	public void xdrEncode(XdrEncodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue.xdrEncode(xdr);
		pIc1Data.xdrEncode(xdr);
		// Each XDR double takes 8 bytes, so the four Ic1 values fill 32 bytes after the raw data,
		// and each later group's three values fill 24.
		xdr.xdrEncodeDouble(pIc1xMean);
		xdr.xdrEncodeDouble(pIc1xRms);
		xdr.xdrEncodeDouble(pIc1yMean);
		xdr.xdrEncodeDouble(pIc1yRms);
		pIc2Data.xdrEncode(xdr);
		xdr.xdrEncodeDouble(pIc2Mean);
		xdr.xdrEncodeDouble(pIc2Rms);
		xdr.xdrEncodeDouble(pIc2Skewness);
		pIc3Data.xdrEncode(xdr);
		xdr.xdrEncodeDouble(pIc3Mean);
		xdr.xdrEncodeDouble(pIc3Rms);
		xdr.xdrEncodeDouble(pIc3Skewness);
	}
	public void xdrDecode(XdrDecodingStream xdr)
		 throws OncRpcException, IOException {
		returnValue = new STATUS(xdr);
		pIc1Data = new IC1_RAW_DATA(xdr);
		pIc1xMean = xdr.xdrDecodeDouble();
		pIc1xRms = xdr.xdrDecodeDouble();
		pIc1yMean = xdr.xdrDecodeDouble();
		pIc1yRms = xdr.xdrDecodeDouble();
		pIc2Data = new IC23_RAW_DATA(xdr);
		pIc2Mean = xdr.xdrDecodeDouble();
		pIc2Rms = xdr.xdrDecodeDouble();
		pIc2Skewness = xdr.xdrDecodeDouble();
		pIc3Data = new IC23_RAW_DATA(xdr);
		pIc3Mean = xdr.xdrDecodeDouble();
		pIc3Rms = xdr.xdrDecodeDouble();
		pIc3Skewness = xdr.xdrDecodeDouble();
	}
}
// End of tcuGetBeamCharacteristicsObservations_out.java
