package com.syvetia.icomp.comm.rpc;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcParameter;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrDecodingStream;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Encodes and decodes a flat list of RPC parameters against a type list; values use the Java types
 * listed on RpcParameter, and arrays are flattened into one Object[] per parameter.
 */
public class XdrAbleParameters implements XdrAble
{

   /** The parameter types. */
   private final List<RpcParameter> mTypes;

   /** The enumeration types. */
   private Map<String, RpcEnum> mEnums;

   /** A flag indicating whether a status precedes the values. */
   private final boolean mResult;

   /** The parameter values. */
   private Object[] mValues;

   /** The status. */
   private int mStatus;

   /**
    * Creates a new xdr able parameters object.
    * 
    * @param pTypes the parameter types
    * @param pEnums the enumeration types
    * @param pResult {@code true} if a status precedes the values, {@code false} otherwise.
    */
   public XdrAbleParameters( List<RpcParameter> pTypes, Map<String, RpcEnum> pEnums, boolean pResult )
   {
      // Both are required because every encode and decode walks the type list, and enumeration
      // parameters look up their type in the map.
      Assert.notNull( pTypes, "The types may not be null." );
      Assert.notNull( pEnums, "The enumerations may not be null." );
      mTypes = pTypes;
      mEnums = pEnums;
      mValues = null;
      mResult = pResult;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void xdrDecode( XdrDecodingStream pXdr )
      throws OncRpcException, IOException
   {
      // Setting the encoding first makes VARCHAR and VARBYTE below turn bytes into strings one
      // byte per character.
      pXdr.setCharacterEncoding( "iso-8859-1" );

      // The status comes before any value on the wire, so it must be read first or every value
      // would be shifted by four bytes.
      if ( mResult )
      {
         mStatus = pXdr.xdrDecodeInt();
      }

      // A new array each call means a failed decode never leaves the values half filled from a
      // previous call.
      mValues = new Object[mTypes.size()];
      for ( int i = 0; i < mTypes.size(); i++ )
      {
         mValues[i] = xdrDecode( pXdr, mTypes.get( i ) );
      }
   }

   /**
    * Decodes a single parameter value.
    * 
    * @param pXdr the data decoding stream
    * @param pParameter the parameter
    * @return the parameter value
    * @throws OncRpcException if a RPC error occurs
    * @throws IOException if a I/O error occurs
    */
   private Object xdrDecode( XdrDecodingStream pXdr, RpcParameter pParameter )
      throws OncRpcException, IOException
   {
      switch ( pParameter.getType() )
      {
         case BOOLEAN:
            return pXdr.xdrDecodeBoolean();
         case BYTE:
            // BYTE and SHORT are widened to Integer so that they match the Integer the encoder
            // casts back.
            return (int) pXdr.xdrDecodeByte();
         case SHORT:
            return (int) pXdr.xdrDecodeShort();
         case INTEGER:
            return pXdr.xdrDecodeInt();
         case LONG:
            return pXdr.xdrDecodeLong();
         case FLOAT:
            // FLOAT is widened to Double; encoding narrows it again, so precision beyond float is
            // lost on a round trip.
            return (double) pXdr.xdrDecodeFloat();
         case DOUBLE:
            return pXdr.xdrDecodeDouble();
         case STRING:
            return pXdr.xdrDecodeString();
         case VARCHAR:
            // The full fixed length is always consumed; the string stops at the first zero byte,
            // so "AB\0\0" with length 4 yields "AB", and no zero yields all bytes.
            byte[] bs = pXdr.xdrDecodeByteFixedVector( pParameter.getLength() );
            int length = 0;
            while ( length < bs.length && bs[length] != 0 )
            {
               length++;
            }
            return new String( bs, 0, length, pXdr.getCharacterEncoding() );
         case VARBYTE:
            bs = pXdr.xdrDecodeByteFixedVector( pParameter.getLength() );
            // Unlike VARCHAR, zero bytes are kept, so the string always has getLength()
            // characters.
            return new String( bs, pXdr.getCharacterEncoding() );
         case ENUMERATION:
            // An enumeration name missing from the map gives a null here and a
            // NullPointerException on the next lookup, not an RPC error.
            RpcEnum e = mEnums.get( pParameter.getEnumerationType() );
            Integer ek = pXdr.xdrDecodeInt();
            String ev = e.getIntegerMap().get( ek );
            // A wire value with no name is rejected instead of returning null.
            if ( ev == null )
            {
               throw new OncRpcException( OncRpcException.RPC_CANTDECODEARGS );
            }
            return ev;
         case FIXED:
            return xdrDecode( pXdr, pParameter.getItemParameter(), pParameter.getLength() );
         case DYNAMIC:
            int dynLength = pXdr.xdrDecodeInt();
            // The count is checked against the declared maximum before allocation; a negative
            // count passes this check and then fails when the array is created.
            if ( dynLength > pParameter.getLength() )
            {
               throw new OncRpcException( OncRpcException.RPC_CANTDECODEARGS );
            }
            return xdrDecode( pXdr, pParameter.getItemParameter(), dynLength );
            // CHECKSTYLE:OFF
         default:
            // CHECKSTYLE:ON

            throw new OncRpcException( OncRpcException.RPC_CANTDECODEARGS );
      }
   }

   /**
    * Decodes fixed or dynamic length parameters.
    * 
    * @param pXdr the data decoding stream
    * @param pItem the items of the fixed/dynamic parameter type
    * @param pCount the number of items
    * @return the values
    * @throws OncRpcException if a RPC error occurs
    * @throws IOException if a I/O error occurs
    */
   private Object[] xdrDecode( XdrDecodingStream pXdr, RpcParameter[] pItem, int pCount )
      throws OncRpcException, IOException
   {
      // Items are flattened: with two item parameters and a count of 3, six values are read in the
      // order item0, item1, item0, item1, item0, item1.
      Object[] os = new Object[pCount * pItem.length];
      int idx = 0;
      for ( int i = 0; i < pCount; i++ )
      {
         for ( RpcParameter p : pItem )
         {
            os[idx] = xdrDecode( pXdr, p );
            idx++;
         }
      }
      return os;
   }

   /**
    * Returns the values.
    * 
    * @return the values
    */
   public Object[] getValues()
   {
      return mValues;
   }

   /**
    * Returns the status.
    * 
    * @return the status
    */
   public int getStatus()
   {
      return mStatus;
   }

   /**
    * Sets the values.
    * 
    * @param pValues the values
    */
   public void setValues( Object[] pValues )
   {
      // Null is allowed, but then encoding only works for an empty type list.
      Assert.isTrue( pValues == null || pValues.length == mTypes.size(),
                     "The values are not valid." );
      mValues = pValues;
   }

   /**
    * Sets the status.
    * 
    * @param pStatus the status
    */
   public void setStatus( int pStatus )
   {
      mStatus = pStatus;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void xdrEncode( XdrEncodingStream pXdr )
      throws OncRpcException, IOException
   {
      pXdr.setCharacterEncoding( "iso-8859-1" );
      // An empty type list may encode with no values, so a call with no arguments needs no
      // setValues.
      if ( mValues == null && mTypes.size() > 0 )
      {
         throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
      }

      // This must mirror the decode order: status first, then the values.
      if ( mResult )
      {
         pXdr.xdrEncodeInt( mStatus );
      }

      try
      {
         for ( int i = 0; i < mTypes.size(); i++ )
         {
            xdrEncode( pXdr, mTypes.get( i ), mValues[i] );
         }
      }
      catch ( ClassCastException e )
      {
         throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
      }
      catch ( IndexOutOfBoundsException e )
      {
         throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
      }
   }

   /**
    * Encodes a single parameter value.
    * 
    * @param pXdr the data encoding stream
    * @param pParameter the parameter
    * @param pValue the value
    * @throws OncRpcException if a RPC error occurs
    * @throws IOException if a I/O error occurs
    */
   private void xdrEncode( XdrEncodingStream pXdr, RpcParameter pParameter, Object pValue )
      throws OncRpcException, IOException
   {
      switch ( pParameter.getType() )
      {
         case BOOLEAN:
            pXdr.xdrEncodeBoolean( (Boolean) pValue );
            break;
         case BYTE:
            // byteValue and shortValue silently drop high bits, so 300 is sent as the byte 44.
            pXdr.xdrEncodeByte( ( (Integer) pValue ).byteValue() );
            break;
         case SHORT:
            pXdr.xdrEncodeShort( ( (Integer) pValue ).shortValue() );
            break;
         case INTEGER:
            pXdr.xdrEncodeInt( (Integer) pValue );
            break;
         case LONG:
            pXdr.xdrEncodeLong( (Long) pValue );
            break;
         case FLOAT:
            pXdr.xdrEncodeFloat( ( (Double) pValue ).floatValue() );
            break;
         case DOUBLE:
            pXdr.xdrEncodeDouble( (Double) pValue );
            break;
         case STRING:
            pXdr.xdrEncodeString( (String) pValue );
            break;
         case VARCHAR:
         case VARBYTE:
            // Both string kinds are padded with zeros or cut to exactly getLength() bytes; a
            // 6-byte string with length 4 sends only the first 4 bytes.
            byte[] bs = ( (String) pValue ).getBytes( pXdr.getCharacterEncoding() );
            byte[] bsOk = new byte[pParameter.getLength()];
            System.arraycopy( bs, 0, bsOk, 0, Math.min( bs.length, bsOk.length ) );
            pXdr.xdrEncodeByteFixedVector( bsOk, bsOk.length );
            break;
         case ENUMERATION:
            RpcEnum e = mEnums.get( pParameter.getEnumerationType() );
            String ek = (String) pValue;
            Integer ev = e.getNameMap().get( ek );
            if ( ev == null )
            {
               throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
            }
            pXdr.xdrEncodeInt( ev );
            break;
         case FIXED:
            // FIXED sends no count; the value array must hold getLength() times the item count
            // entries, or an IndexOutOfBoundsException becomes an encode error.
            xdrEncode( pXdr, pParameter.getItemParameter(), pParameter.getLength(), (Object[]) pValue );
            break;
         case DYNAMIC:
            Object[] dVal = (Object[]) pValue;
            RpcParameter[] it = pParameter.getItemParameter();
            // The count sent is whole groups of items: 6 values over 2 item parameters gives 3. A
            // value count that is not a multiple of the item count is rejected.
            int dynLength = dVal.length / it.length;
            if ( dynLength > pParameter.getLength() || dVal.length % it.length != 0 )
            {
               throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
            }
            // The count goes before the items, matching the decode side.
            pXdr.xdrEncodeInt( dynLength );
            xdrEncode( pXdr, it, dynLength, dVal );
            break;
         default:
            throw new OncRpcException( OncRpcException.RPC_CANTENCODEARGS );
      }
   }

   /**
    * Encodes fixed or dynamic length parameters.
    * 
    * @param pXdr the data encoding stream
    * @param pItem the items of the fixed/dynamic parameter type
    * @param pCount the number of items
    * @param pValue the values
    * @throws OncRpcException if a RPC error occurs
    * @throws IOException if a I/O error occurs
    */
   private void xdrEncode( XdrEncodingStream pXdr, RpcParameter[] pItem, int pCount, Object[] pValue )
      throws OncRpcException, IOException
   {
      // Reads values in the same flattened order that decoding writes them.
      int idx = 0;
      for ( int i = 0; i < pCount; i++ )
      {
         for ( RpcParameter p : pItem )
         {
            xdrEncode( pXdr, p, pValue[idx] );
            idx++;
         }
      }
   }
}
