/*
 * Holds the irradiation settings carried inside EyeDataRecorderRpcBeamInfo. These are byte-string
 * names for the option and the devices, doubles for energy, currents, ranges and modulation, and
 * two preset counts. xdrEncode and xdrDecode list the sixteen fields in one identical order.
 * Because XDR carries no names or tags, each field's position is its only identity on the wire.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Irradiation specification of the iDT.
 *
 */
public class IrradiationSpecification implements XdrAble {
    /**
     * Byte-string and numeric fields interleave on the wire rather than being grouped. The decoder
     * must alternate between vector, double and int reads exactly as listed.
     */
    public byte [] option;
    public double nominalBeamEnergy;
    public double nozzleBeamCurrent;
    public double cycloBeamCurrent;
    public byte [] rangeModulator;
    public byte [] modulationBlock;
    public byte [] lateralSpreadingDevice;
    public byte [] rangeShifter;
    /**
     * The fixed part of the message is six 8-byte doubles plus these two 4-byte ints, 48 + 8 = 56
     * bytes. The eight length-prefixed byte vectors add a variable amount on top.
     */
    public int ic2PresetCount;
    public int ic3PresetCount;
    public byte [] blockName;
    public byte [] wedge;
    public double rangeAtNozzle;
    public byte [] opticalSolution;
    public double rangeInPatient;
    public double modulationInPatient;

    public IrradiationSpecification() {
        super();
    }

    /**
     * EyeDataRecorderRpcBeamInfo calls this constructor while decoding. It reads from wherever the
     * stream stands after roomId.
     */
    public IrradiationSpecification(XdrDecodingStream xdr)
    throws org.acplt.oncrpc.OncRpcException, java.io.IOException {
        super();
	    xdrDecode(xdr);
    }

    public void xdrEncode(XdrEncodingStream xdr)
         throws OncRpcException, IOException {
        // Each byte-array field must be set before encoding, since every one is written as a
        // vector.
        xdr.xdrEncodeByteVector ( this.option);
        xdr.xdrEncodeDouble ( this.nominalBeamEnergy);
        xdr.xdrEncodeDouble ( this.nozzleBeamCurrent);
        xdr.xdrEncodeDouble ( this.cycloBeamCurrent);
        xdr.xdrEncodeByteVector ( this.rangeModulator);
        xdr.xdrEncodeByteVector ( this.modulationBlock);
        xdr.xdrEncodeByteVector ( this.lateralSpreadingDevice);
        xdr.xdrEncodeByteVector ( this.rangeShifter);
        xdr.xdrEncodeInt ( this.ic2PresetCount);
        xdr.xdrEncodeInt ( this.ic3PresetCount);
        xdr.xdrEncodeByteVector ( this.blockName);
        xdr.xdrEncodeByteVector ( this.wedge);
        xdr.xdrEncodeDouble ( this.rangeAtNozzle);
        xdr.xdrEncodeByteVector ( this.opticalSolution);
        xdr.xdrEncodeDouble ( this.rangeInPatient);
        xdr.xdrEncodeDouble ( this.modulationInPatient);
    }

    public void xdrDecode(XdrDecodingStream xdr)
         throws OncRpcException, IOException {
        this.option = xdr.xdrDecodeByteVector ( );
        this.nominalBeamEnergy = xdr.xdrDecodeDouble ( );
        this.nozzleBeamCurrent = xdr.xdrDecodeDouble ( );
        this.cycloBeamCurrent = xdr.xdrDecodeDouble ( );
        this.rangeModulator = xdr.xdrDecodeByteVector ( );
        this.modulationBlock = xdr.xdrDecodeByteVector ( );
        this.lateralSpreadingDevice = xdr.xdrDecodeByteVector ( );
        this.rangeShifter = xdr.xdrDecodeByteVector ( );
        // A read out of order would not be caught here. It would misinterpret the following bytes
        // and shift every later field.
        this.ic2PresetCount = xdr.xdrDecodeInt ( );
        this.ic3PresetCount = xdr.xdrDecodeInt ( );
        this.blockName = xdr.xdrDecodeByteVector ( );
        this.wedge = xdr.xdrDecodeByteVector ( );
        this.rangeAtNozzle = xdr.xdrDecodeDouble ( );
        this.opticalSolution = xdr.xdrDecodeByteVector ( );
        this.rangeInPatient = xdr.xdrDecodeDouble ( );
        this.modulationInPatient = xdr.xdrDecodeDouble ( );
    }

}
// End of IrradiationSpecification.java
