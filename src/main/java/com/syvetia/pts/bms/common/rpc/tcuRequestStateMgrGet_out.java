/*
 * Moves a STATUS followed by an int between an object and an ONC/RPC XDR stream, reading in the
 * same order it writes.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestStateMgrGet_out implements XdrAble,Serializable
{
   private static final long serialVersionUID = -3178401819442264494L;

   public STATUS returnValue;
   public int pState;
   
   public tcuRequestStateMgrGet_out() {
   }
   public tcuRequestStateMgrGet_out(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      xdrDecode(xdr);
   }
   public void xdrEncode(XdrEncodingStream xdr) throws OncRpcException, IOException
   {
      returnValue.xdrEncode(xdr);
      // XDR writes the int as four big-endian bytes, so a value of 3 appears as 00 00 00 03 right
      // after the STATUS bytes.
      xdr.xdrEncodeInt(pState);
   }
   public void xdrDecode(XdrDecodingStream xdr) throws OncRpcException, IOException
   {
      returnValue = new STATUS(xdr);
      pState = xdr.xdrDecodeInt();
   }
}
// End of tcuRequestStateMgrGet_out.java
