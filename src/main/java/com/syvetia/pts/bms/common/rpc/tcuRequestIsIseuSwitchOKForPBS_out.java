/*
 * Moves a STATUS result and one int between Java objects and an ONC/RPC XDR stream, writing and
 * reading them in the same order so a peer decoding the bytes recovers both.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestIsIseuSwitchOKForPBS_out implements XdrAble,Serializable
{
   private static final long serialVersionUID = 8001059681699559973L;
   
   public STATUS returnValue;
   public int pStatus;
   
   public tcuRequestIsIseuSwitchOKForPBS_out() {
   }
   public tcuRequestIsIseuSwitchOKForPBS_out(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      xdrDecode(xdr);
   }
   public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
   {
      // returnValue must be set before encoding, since a null here throws NullPointerException;
      // the int goes out only after STATUS, matching xdrDecode.
      returnValue.xdrEncode(xdr);
      xdr.xdrEncodeInt(pStatus);
   }
   public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      returnValue = new STATUS(xdr);
      pStatus = xdr.xdrDecodeInt();
   }
}
// End of tcuRequestIsIseuSwitchOKForPBS_out.java
