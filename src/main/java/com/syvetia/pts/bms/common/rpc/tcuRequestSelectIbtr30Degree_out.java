/*
 * Pairs a STATUS field with XDR encode and decode routines so it can be sent or received over
 * ONC/RPC.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestSelectIbtr30Degree_out implements XdrAble,Serializable
{
   private static final long serialVersionUID = -5127983897837612189L;
   
   public STATUS returnValue;
   
   public tcuRequestSelectIbtr30Degree_out() {
   }
   /**
    * Consumes the bytes that STATUS decodes and no more, leaving the stream positioned after them
    * for whatever value comes next.
    */
   public tcuRequestSelectIbtr30Degree_out(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      xdrDecode(xdr);
   }
   public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
   {
      returnValue.xdrEncode(xdr);
   }
   public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      returnValue = new STATUS(xdr);
   }
}
// End of tcuRequestSelectIbtr30Degree_out.java
