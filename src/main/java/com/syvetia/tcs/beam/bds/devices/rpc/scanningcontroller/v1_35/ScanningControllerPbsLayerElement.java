/*
 * Holds one layer element's settings as public fields and converts it to and from the XDR wire
 * format of the ONC RPC library. xdrEncode writes one int followed by 77 floats, and xdrDecode
 * reads them back in exactly the same sequence into the same fields, so the two method bodies and
 * the peer's layout must stay in step. Callers either fill the fields and then encode, or build an
 * instance from a decoding stream. No value is checked or converted on the way, and whatever is in
 * a field is sent as it is.
 */
package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Fields are public and neither method compares them, so a pair such as minPrimaryCharge and
 * maxPrimaryCharge is carried as given, even when the minimum is above the maximum.
 */
public class ScanningControllerPbsLayerElement implements XdrAble {

    /**
     * Leaves every field at its Java default, type 0 and each float 0.0f, so encoding a fresh
     * instance sends 312 bytes of zeros.
     */
    public ScanningControllerPbsLayerElement() {
    }

    /**
     * Builds the element by reading it straight off the stream, which must be positioned at the
     * start of an encoded element; on return the stream sits just past the 312 bytes consumed.
     */
    public ScanningControllerPbsLayerElement(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        xdrDecode(xdr);
    }

    /**
     * Writes 78 four-byte XDR items, big-endian as XDR requires: one int and 77 single-precision
     * floats, 312 bytes in all, with no padding because each item is already four bytes. The
     * receiver knows fields only by position, so reordering, inserting or removing a line here
     * shifts every later value unless xdrDecode and the peer change the same way.
     */
    public void xdrEncode(XdrEncodingStream xdr)
            throws OncRpcException, IOException {
        // type goes first as a 4-byte signed int; it is the only non-float item, and its value is
        // not checked.
        xdr.xdrEncodeInt(type);
        xdr.xdrEncodeFloat(targetCharge);
        // The setpoints follow targetCharge: beam current, then x, y, x quad and y quad, which
        // puts maxDuration at byte offset 28.
        xdr.xdrEncodeFloat(beamCurrentSetpoint);
        xdr.xdrEncodeFloat(xCurrentSetpoint);
        xdr.xdrEncodeFloat(yCurrentSetpoint);
        xdr.xdrEncodeFloat(xQuadCurrentSetpoint);
        xdr.xdrEncodeFloat(yQuadCurrentSetpoint);
        xdr.xdrEncodeFloat(maxDuration);
        // From here most values come in min/max pairs by name, each written minimum first; for
        // example, minPrimaryCharge sits at byte offset 32 and maxPrimaryCharge at 36.
        xdr.xdrEncodeFloat(minPrimaryCharge);
        xdr.xdrEncodeFloat(maxPrimaryCharge);
        xdr.xdrEncodeFloat(minSecondaryCharge);
        xdr.xdrEncodeFloat(maxSecondaryCharge);
        xdr.xdrEncodeFloat(minTernaryCharge);
        xdr.xdrEncodeFloat(maxTernaryCharge);
        xdr.xdrEncodeFloat(minNozzleEntranceCharge);
        xdr.xdrEncodeFloat(maxNozzleEntranceCharge);
        xdr.xdrEncodeFloat(minPrimaryDoseRate);
        xdr.xdrEncodeFloat(maxPrimaryDoseRate);
        xdr.xdrEncodeFloat(minSecondaryDoseRate);
        xdr.xdrEncodeFloat(maxSecondaryDoseRate);
        xdr.xdrEncodeFloat(minTernaryDoseRate);
        xdr.xdrEncodeFloat(maxTernaryDoseRate);
        xdr.xdrEncodeFloat(minNozzleEntranceDoseRate);
        xdr.xdrEncodeFloat(maxNozzleEntranceDoseRate);
        xdr.xdrEncodeFloat(minCycloBeam);
        xdr.xdrEncodeFloat(maxCycloBeam);
        // The feedback limits run x then y within each group, primary before secondary and current
        // before voltage, with the plain axes written before the quad axes.
        xdr.xdrEncodeFloat(xMinPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(xMaxPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(yMinPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(yMaxPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(xMinPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(xMaxPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(yMinPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(yMaxPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(xMinSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(xMaxSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(yMinSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(yMaxSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(xMinSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(xMaxSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(yMinSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(yMaxSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(xQuadMinPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(xQuadMaxPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(yQuadMinPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(yQuadMaxPrimaryCurrentFeedback);
        xdr.xdrEncodeFloat(xQuadMinPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(xQuadMaxPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(yQuadMinPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(yQuadMaxPrimaryVoltageFeedback);
        xdr.xdrEncodeFloat(xQuadMinSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(xQuadMaxSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(yQuadMinSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(yQuadMaxSecondaryCurrentFeedback);
        xdr.xdrEncodeFloat(xQuadMinSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(xQuadMaxSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(yQuadMinSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(yQuadMaxSecondaryVoltageFeedback);
        xdr.xdrEncodeFloat(xMinField);
        xdr.xdrEncodeFloat(xMaxField);
        xdr.xdrEncodeFloat(yMinField);
        xdr.xdrEncodeFloat(yMaxField);
        xdr.xdrEncodeFloat(xMinBeamWidth);
        xdr.xdrEncodeFloat(xMaxBeamWidth);
        xdr.xdrEncodeFloat(yMinBeamWidth);
        xdr.xdrEncodeFloat(yMaxBeamWidth);
        // The position limits use Low and High instead of Min and Max, but they are still written
        // low first and x before y.
        xdr.xdrEncodeFloat(xPositionLow);
        xdr.xdrEncodeFloat(xPositionHigh);
        xdr.xdrEncodeFloat(yPositionLow);
        xdr.xdrEncodeFloat(yPositionHigh);
        xdr.xdrEncodeFloat(xMinNozzleEntranceWidthThreshold);
        xdr.xdrEncodeFloat(xMaxNozzleEntranceWidthThreshold);
        xdr.xdrEncodeFloat(yMinNozzleEntranceWidthThreshold);
        xdr.xdrEncodeFloat(yMaxNozzleEntranceWidthThreshold);
        xdr.xdrEncodeFloat(xMinNozzleEntrancePositionThreshold);
        xdr.xdrEncodeFloat(xMaxNozzleEntrancePositionThreshold);
        xdr.xdrEncodeFloat(yMinNozzleEntrancePositionThreshold);
        // The last item ends at byte 312, and nothing after it marks the end of the element, so a
        // reader must already know the item count.
        xdr.xdrEncodeFloat(yMaxNozzleEntrancePositionThreshold);
    }

    /**
     * Reads the same 78 items in the same order as xdrEncode and overwrites every field, so
     * reusing one instance for a new element leaves nothing stale. If the stream ends or fails
     * partway, the exception propagates after the fields already read have been replaced, which
     * leaves the object mixing new and old values.
     */
    public void xdrDecode(XdrDecodingStream xdr)
            throws OncRpcException, IOException {
        // type must be read as an int here to match the encoder; reading it as a float would
        // misread its four bytes even though the later fields would stay aligned.
        type = xdr.xdrDecodeInt();
        targetCharge = xdr.xdrDecodeFloat();
        beamCurrentSetpoint = xdr.xdrDecodeFloat();
        xCurrentSetpoint = xdr.xdrDecodeFloat();
        yCurrentSetpoint = xdr.xdrDecodeFloat();
        xQuadCurrentSetpoint = xdr.xdrDecodeFloat();
        yQuadCurrentSetpoint = xdr.xdrDecodeFloat();
        maxDuration = xdr.xdrDecodeFloat();
        minPrimaryCharge = xdr.xdrDecodeFloat();
        maxPrimaryCharge = xdr.xdrDecodeFloat();
        minSecondaryCharge = xdr.xdrDecodeFloat();
        maxSecondaryCharge = xdr.xdrDecodeFloat();
        minTernaryCharge = xdr.xdrDecodeFloat();
        maxTernaryCharge = xdr.xdrDecodeFloat();
        minNozzleEntranceCharge = xdr.xdrDecodeFloat();
        maxNozzleEntranceCharge = xdr.xdrDecodeFloat();
        minPrimaryDoseRate = xdr.xdrDecodeFloat();
        maxPrimaryDoseRate = xdr.xdrDecodeFloat();
        minSecondaryDoseRate = xdr.xdrDecodeFloat();
        maxSecondaryDoseRate = xdr.xdrDecodeFloat();
        minTernaryDoseRate = xdr.xdrDecodeFloat();
        maxTernaryDoseRate = xdr.xdrDecodeFloat();
        minNozzleEntranceDoseRate = xdr.xdrDecodeFloat();
        maxNozzleEntranceDoseRate = xdr.xdrDecodeFloat();
        minCycloBeam = xdr.xdrDecodeFloat();
        maxCycloBeam = xdr.xdrDecodeFloat();
        xMinPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        xMaxPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        yMinPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        yMaxPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        xMinPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        xMaxPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        yMinPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        yMaxPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        xMinSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        xMaxSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        yMinSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        yMaxSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        xMinSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        xMaxSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        yMinSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        yMaxSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        xQuadMinPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        xQuadMaxPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        yQuadMinPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        yQuadMaxPrimaryCurrentFeedback = xdr.xdrDecodeFloat();
        xQuadMinPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        xQuadMaxPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        yQuadMinPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        yQuadMaxPrimaryVoltageFeedback = xdr.xdrDecodeFloat();
        xQuadMinSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        xQuadMaxSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        yQuadMinSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        yQuadMaxSecondaryCurrentFeedback = xdr.xdrDecodeFloat();
        xQuadMinSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        xQuadMaxSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        yQuadMinSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        yQuadMaxSecondaryVoltageFeedback = xdr.xdrDecodeFloat();
        xMinField = xdr.xdrDecodeFloat();
        xMaxField = xdr.xdrDecodeFloat();
        yMinField = xdr.xdrDecodeFloat();
        yMaxField = xdr.xdrDecodeFloat();
        xMinBeamWidth = xdr.xdrDecodeFloat();
        xMaxBeamWidth = xdr.xdrDecodeFloat();
        yMinBeamWidth = xdr.xdrDecodeFloat();
        yMaxBeamWidth = xdr.xdrDecodeFloat();
        xPositionLow = xdr.xdrDecodeFloat();
        xPositionHigh = xdr.xdrDecodeFloat();
        yPositionLow = xdr.xdrDecodeFloat();
        yPositionHigh = xdr.xdrDecodeFloat();
        xMinNozzleEntranceWidthThreshold = xdr.xdrDecodeFloat();
        xMaxNozzleEntranceWidthThreshold = xdr.xdrDecodeFloat();
        yMinNozzleEntranceWidthThreshold = xdr.xdrDecodeFloat();
        yMaxNozzleEntranceWidthThreshold = xdr.xdrDecodeFloat();
        xMinNozzleEntrancePositionThreshold = xdr.xdrDecodeFloat();
        xMaxNozzleEntrancePositionThreshold = xdr.xdrDecodeFloat();
        yMinNozzleEntrancePositionThreshold = xdr.xdrDecodeFloat();
        yMaxNozzleEntrancePositionThreshold = xdr.xdrDecodeFloat();
    }

    /**
     * Fields are declared in wire order, which makes them easy to compare against both methods,
     * but declaration order has no effect on the encoding; only the two method bodies decide it.
     */
    public int type;
    public float targetCharge;
    public float beamCurrentSetpoint;
    public float xCurrentSetpoint;
    public float yCurrentSetpoint;
    public float xQuadCurrentSetpoint;
    public float yQuadCurrentSetpoint;
    public float maxDuration;
    public float minPrimaryCharge;
    public float maxPrimaryCharge;
    public float minSecondaryCharge;
    public float maxSecondaryCharge;
    public float minTernaryCharge;
    public float maxTernaryCharge;
    public float minNozzleEntranceCharge;
    public float maxNozzleEntranceCharge;
    public float minPrimaryDoseRate;
    public float maxPrimaryDoseRate;
    public float minSecondaryDoseRate;
    public float maxSecondaryDoseRate;
    public float minTernaryDoseRate;
    public float maxTernaryDoseRate;
    public float minNozzleEntranceDoseRate;
    public float maxNozzleEntranceDoseRate;
    public float minCycloBeam;
    public float maxCycloBeam;
    public float xMinPrimaryCurrentFeedback;
    public float xMaxPrimaryCurrentFeedback;
    public float yMinPrimaryCurrentFeedback;
    public float yMaxPrimaryCurrentFeedback;
    public float xMinPrimaryVoltageFeedback;
    public float xMaxPrimaryVoltageFeedback;
    public float yMinPrimaryVoltageFeedback;
    public float yMaxPrimaryVoltageFeedback;
    public float xMinSecondaryCurrentFeedback;
    public float xMaxSecondaryCurrentFeedback;
    public float yMinSecondaryCurrentFeedback;
    public float yMaxSecondaryCurrentFeedback;
    public float xMinSecondaryVoltageFeedback;
    public float xMaxSecondaryVoltageFeedback;
    public float yMinSecondaryVoltageFeedback;
    public float yMaxSecondaryVoltageFeedback;
    public float xQuadMinPrimaryCurrentFeedback;
    public float xQuadMaxPrimaryCurrentFeedback;
    public float yQuadMinPrimaryCurrentFeedback;
    public float yQuadMaxPrimaryCurrentFeedback;
    public float xQuadMinPrimaryVoltageFeedback;
    public float xQuadMaxPrimaryVoltageFeedback;
    public float yQuadMinPrimaryVoltageFeedback;
    public float yQuadMaxPrimaryVoltageFeedback;
    public float xQuadMinSecondaryCurrentFeedback;
    public float xQuadMaxSecondaryCurrentFeedback;
    public float yQuadMinSecondaryCurrentFeedback;
    public float yQuadMaxSecondaryCurrentFeedback;
    public float xQuadMinSecondaryVoltageFeedback;
    public float xQuadMaxSecondaryVoltageFeedback;
    public float yQuadMinSecondaryVoltageFeedback;
    public float yQuadMaxSecondaryVoltageFeedback;
    public float xMinField;
    public float xMaxField;
    public float yMinField;
    public float yMaxField;
    public float xMinBeamWidth;
    public float xMaxBeamWidth;
    public float yMinBeamWidth;
    public float yMaxBeamWidth;
    public float xPositionLow;
    public float xPositionHigh;
    public float yPositionLow;
    public float yPositionHigh;
    public float xMinNozzleEntranceWidthThreshold;
    public float xMaxNozzleEntranceWidthThreshold;
    public float yMinNozzleEntranceWidthThreshold;
    public float yMaxNozzleEntranceWidthThreshold;
    public float xMinNozzleEntrancePositionThreshold;
    public float xMaxNozzleEntrancePositionThreshold;
    public float yMinNozzleEntrancePositionThreshold;
    public float yMaxNozzleEntrancePositionThreshold;
}
// End of ScanningControllerPbsLayerElement.java
