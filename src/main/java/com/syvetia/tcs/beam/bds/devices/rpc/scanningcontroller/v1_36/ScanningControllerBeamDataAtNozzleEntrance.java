package com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_36;

import java.io.IOException;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Scanning Controller Beam Data At Nozzle Entrance class
 * 
 */
public class ScanningControllerBeamDataAtNozzleEntrance implements XdrAble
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
     * Both channel arrays start null and must be given 32 elements before encoding.
     */
    public ScanningControllerBeamDataAtNozzleEntrance() { }

    public ScanningControllerBeamDataAtNozzleEntrance(XdrDecodingStream xdr) throws OncRpcException, IOException
    {
         xdrDecode(xdr);
    }

    /**
     * Same 296-byte layout as ScanningControllerBeamData: two ints, six floats, 2×32 floats
     * without length prefix, two ints.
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
        // Each channel array must hold exactly 32 values because the fixed vector carries no
        // length on the wire.
        xdr.xdrEncodeFloatFixedVector (xChannels, 32);
        xdr.xdrEncodeFloatFixedVector (yChannels, 32);
        xdr.xdrEncodeInt (xValid);
        xdr.xdrEncodeInt (yValid);
    }

    public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
    {
        // Read order mirrors xdrEncode exactly; keep the two in step with the peer.
        layerId = xdr.xdrDecodeInt ();
        elementId = xdr.xdrDecodeInt ();
        xDose = xdr.xdrDecodeFloat ();
        yDose = xdr.xdrDecodeFloat ();
        xPosition = xdr.xdrDecodeFloat ();
        yPosition = xdr.xdrDecodeFloat ();
        xWidth = xdr.xdrDecodeFloat ();
        yWidth = xdr.xdrDecodeFloat ();
        xChannels = xdr.xdrDecodeFloatFixedVector (32);
        yChannels = xdr.xdrDecodeFloatFixedVector (32);
        xValid = xdr.xdrDecodeInt ();
        yValid = xdr.xdrDecodeInt ();
    }

}
