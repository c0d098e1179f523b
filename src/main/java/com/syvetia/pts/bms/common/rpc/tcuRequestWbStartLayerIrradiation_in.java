/*
 * Carries one NOZZLE_TREATMENT_SETTINGS value through an ONC/RPC XDR stream and, unlike the
 * classes around it, has no STATUS field.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestWbStartLayerIrradiation_in implements XdrAble,Serializable
{
   private static final long serialVersionUID = -8296076163079717142L;

   public NOZZLE_TREATMENT_SETTINGS equipmentSettings;
   
   public tcuRequestWbStartLayerIrradiation_in() {
   }
   public tcuRequestWbStartLayerIrradiation_in(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      xdrDecode(xdr);
   }
   public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
   {
      // The whole encoding is that of equipmentSettings, which must be non-null or
      // NullPointerException is thrown.
      equipmentSettings.xdrEncode(xdr);
   }
   public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      // Builds a new settings object from the stream rather than filling an existing one.
      equipmentSettings = new NOZZLE_TREATMENT_SETTINGS(xdr);
   }
}
// End of tcuRequestWbStartLayerIrradiation_in.java
