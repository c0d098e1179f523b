/*
 * Carries an int followed by a NOZZLE_TREATMENT_SETTINGS value through an ONC/RPC XDR stream,
 * writing the int first and reading it first so both sides stay aligned.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestTreatmentInit_in implements XdrAble,Serializable
{
   private static final long serialVersionUID = 8797436358652643372L;
   
   public int treatmentMode;
   public NOZZLE_TREATMENT_SETTINGS equipmentSettings;
   
   public tcuRequestTreatmentInit_in() {
   }
   public tcuRequestTreatmentInit_in(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      xdrDecode(xdr);
   }
   public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
   {
      xdr.xdrEncodeInt(treatmentMode);
      // equipmentSettings must be non-null here, otherwise encoding throws NullPointerException
      // after the int has already been written to the stream.
      equipmentSettings.xdrEncode(xdr);
   }
   public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      treatmentMode = xdr.xdrDecodeInt();
      equipmentSettings = new NOZZLE_TREATMENT_SETTINGS(xdr);
   }
}
// End of tcuRequestTreatmentInit_in.java
