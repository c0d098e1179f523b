/*
 * Carries seven doubles: a dose correction factor, measured and reference temperature and
 * pressure, and kIC2 and kIC3. It writes or reads them as consecutive XDR doubles. Encode and
 * decode use the same order. Adding, removing or moving a field therefore changes the wire format
 * for both peers at once.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Factors for converting monitor dose to patient dose and vice versa.
 *
 */
public class DoseConversionFactors implements XdrAble {
    public double doseCorrectionFactor;
    public double temperature;
    public double pressure;
    public double referenceTemperature;
    public double referencePressure;
    public double kIC2;
    public double kIC3;

    public DoseConversionFactors() {
        super();
    }

    /**
     * Builds the object by decoding it in place. EyeDataRecorderRpcBeamInfo uses this constructor
     * when it reads its nested part.
     */
    public DoseConversionFactors(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        // Wire size is fixed: seven 8-byte XDR doubles, 56 bytes in all, with no length or tag
        // fields between them.
        xdr.xdrEncodeDouble ( this.doseCorrectionFactor);
        xdr.xdrEncodeDouble ( this.temperature);
        xdr.xdrEncodeDouble ( this.pressure);
        xdr.xdrEncodeDouble ( this.referenceTemperature);
        xdr.xdrEncodeDouble ( this.referencePressure);
        xdr.xdrEncodeDouble ( this.kIC2);
        xdr.xdrEncodeDouble ( this.kIC3);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.doseCorrectionFactor = xdr.xdrDecodeDouble ( );
        this.temperature = xdr.xdrDecodeDouble ( );
        this.pressure = xdr.xdrDecodeDouble ( );
        this.referenceTemperature = xdr.xdrDecodeDouble ( );
        this.referencePressure = xdr.xdrDecodeDouble ( );
        this.kIC2 = xdr.xdrDecodeDouble ( );
        this.kIC3 = xdr.xdrDecodeDouble ( );
    }

}
// End of DoseConversionFactors.java
