/*
 * Describes the beam passed to the select-beam procedure. It holds five identifier byte strings, a
 * nested IrradiationSpecification, nested DoseConversionFactors, an int and a trailing byte
 * string, all serialized in one fixed XDR order. Nested parts are written by calling their own
 * xdrEncode and read by constructing them from the same stream. The stream position therefore
 * carries over from one part to the next.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Identifiers and irradiation settings of the beam passed when a beam is
 * selected.
 *
 */
public class EyeDataRecorderRpcBeamInfo implements XdrAble {
    /**
     * The byte-array fields travel as variable-length XDR vectors with a leading count. Any
     * length, including zero, can be sent.
     */
    public byte [] patientId;
    public byte [] planId;
    public byte [] beamId;
    public byte [] fractionId;
    public byte [] roomId;
    public IrradiationSpecification irradSpecif;
    public DoseConversionFactors doseConversionFactors;
    public int treatmentProcess;
    public byte [] idtConfig;

    public EyeDataRecorderRpcBeamInfo() {
        super();
    }

    public EyeDataRecorderRpcBeamInfo(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        xdr.xdrEncodeByteVector ( this.patientId);
        xdr.xdrEncodeByteVector ( this.planId);
        xdr.xdrEncodeByteVector ( this.beamId);
        xdr.xdrEncodeByteVector ( this.fractionId);
        xdr.xdrEncodeByteVector ( this.roomId);
        // irradSpecif and doseConversionFactors must be non-null before encoding, because
        // xdrEncode is invoked on them directly. They sit between roomId and treatmentProcess on
        // the wire.
        this.irradSpecif.xdrEncode ( xdr);
        this.doseConversionFactors.xdrEncode ( xdr);
        xdr.xdrEncodeInt ( this.treatmentProcess);
        xdr.xdrEncodeByteVector ( this.idtConfig);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.patientId = xdr.xdrDecodeByteVector ( );
        this.planId = xdr.xdrDecodeByteVector ( );
        this.beamId = xdr.xdrDecodeByteVector ( );
        this.fractionId = xdr.xdrDecodeByteVector ( );
        this.roomId = xdr.xdrDecodeByteVector ( );
        // Each nested constructor consumes exactly its own fields from the stream. That leaves the
        // stream at treatmentProcess for the next read.
        this.irradSpecif = new IrradiationSpecification ( xdr);
        this.doseConversionFactors = new DoseConversionFactors ( xdr);
        this.treatmentProcess = xdr.xdrDecodeInt ( );
        this.idtConfig = xdr.xdrDecodeByteVector ( );
    }

}
// End of EyeDataRecorderRpcBeamInfo.java
