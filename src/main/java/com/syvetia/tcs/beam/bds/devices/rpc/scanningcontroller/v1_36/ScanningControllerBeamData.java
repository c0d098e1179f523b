package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Scanning Controller Beam Data class
 * 
 */
public class ScanningControllerBeamData implements XdrAble
{
	/**
	 * The actual layer which is performed
	 */
    public int layerId;
    
    /**
     * Current Element Id (corresponds to the trajectory element)
     */
	public int elementId;

	/**
	 * Current X Dose (as measured by the dose monitors)
	 */
	public float xDose;

	/**
	 * Current Y Dose (as measured by the dose monitors)
	 */
	public float yDose;

	/**
	 * Current X Beam Position (based on central moments of the beam, filtered
	 * by the Beam Analyzer)
	 */
	public float xPosition;

	/**
	 * Current Y Beam Position (based on central moments of the beam, filtered
	 * by the Beam Analyzer)
	 */
	public float yPosition;

	/**
	 * Current X Beam Width (based on central moments of the beam, filtered by
	 * the Beam Analyzer)
	 */
	public float xWidth;

	/**
	 * Current Y Beam Width(based on central moments of the beam, filtered by
	 * the Beam Analyzer)
	 */
	public float yWidth;

    // Raw U channels
	public float[] xChannels;

    // Raw V channels
	public float[] yChannels;

    // Is X valid
	public int xValid;

    // Is Y valid
	public int yValid;
	
    /**
     * Both channel arrays start null and must be set to 32 elements before encoding.
     */
    public ScanningControllerBeamData() { }

    public ScanningControllerBeamData(XdrDecodingStream xdr) throws OncRpcException, IOException
    {
         xdrDecode(xdr);
    }

    /**
     * Layout: two ints, six floats, two fixed vectors of 32 floats with no length prefix, then two
     * ints, so 4*(2+6+64+2) = 296 bytes. Decode must follow the same order.
     */
    public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
    {
        xdr.xdrEncodeInt (layerId);
        xdr.xdrEncodeInt (elementId);
        xdr.xdrEncodeFloat (xDose);
        xdr.xdrEncodeFloat (yDose);
        xdr.xdrEncodeFloat (xPosition);
        xdr.xdrEncodeFloat (yPosition);
        xdr.xdrEncodeFloat (xWidth);
        xdr.xdrEncodeFloat (yWidth);
        // Fixed vectors carry no length on the wire, so each array must hold exactly 32 values;
        // the peer reads exactly 32 per axis.
        xdr.xdrEncodeFloatFixedVector (xChannels, 32);
        xdr.xdrEncodeFloatFixedVector (yChannels, 32);
        xdr.xdrEncodeInt (xValid);
        xdr.xdrEncodeInt (yValid);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
    {
        // Fields are read in encode order; any change to one side must be mirrored in the other
        // and in the peer.
        layerId = xdr.xdrDecodeInt ();
        elementId = xdr.xdrDecodeInt ();
        xDose = xdr.xdrDecodeFloat ();
        yDose = xdr.xdrDecodeFloat ();
        xPosition = xdr.xdrDecodeFloat ();
        yPosition = xdr.xdrDecodeFloat ();
        xWidth = xdr.xdrDecodeFloat ();
        yWidth = xdr.xdrDecodeFloat ();
        // Each call yields a new 32-element array, replacing any earlier one.
        xChannels = xdr.xdrDecodeFloatFixedVector (32);
        yChannels = xdr.xdrDecodeFloatFixedVector (32);
        xValid = xdr.xdrDecodeInt ();
        yValid = xdr.xdrDecodeInt ();
    }

}
