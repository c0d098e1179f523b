/*
 * Carries a single STATUS value to and from an ONC/RPC XDR stream; STATUS does its own encoding,
 * so this class only delegates to it.
 */
package com.syvetia.pts.bms.common.rpc;

import java.io.IOException;
import java.io.Serializable;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

public class tcuRequestIseuChainOff_out implements XdrAble,Serializable
{
   private static final long serialVersionUID = -3696210519331197810L;
   
   public STATUS returnValue;
   
   public tcuRequestIseuChainOff_out() {
   }
   /**
    * Decodes on construction, so a stream positioned at the STATUS bytes yields a filled object in
    * one step.
    */
   public tcuRequestIseuChainOff_out(XdrDecodingStream xdr) throws OncRpcException, IOException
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
// End of tcuRequestIseuChainOff_out.java
