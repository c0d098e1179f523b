package com.syvetia.icomp.comm.rpc.model;

import com.syvetia.icomp.core.util.Assert;

import java.util.Arrays;

/**
 * Encapsulates a RPC function parameter. This parameter can be a scalar (e.g., a single {@code int}), a static array
 * (array with fixed length), or a dynamic array (variable length array with a maximum size).<br>
 * All parameters may have a name.
 * <table border="0">
 * <caption>Parameter Types to Java Mapping</caption>
 * <tr>
 * <td><b>RPC Type</b></td>
 * <td><b>Java Type</b></td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#BOOLEAN}</td>
 * <td>{@link Boolean}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#BYTE}</td>
 * <td>{@link Integer}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#SHORT}</td>
 * <td>{@link Integer}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#INTEGER}</td>
 * <td>{@link Integer}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#LONG}</td>
 * <td>{@link Long}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#FLOAT}</td>
 * <td>{@link Double}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#DOUBLE}</td>
 * <td>{@link Double}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#STRING}</td>
 * <td>{@link String}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#VARCHAR}</td>
 * <td>{@link String}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#VARBYTE}</td>
 * <td>{@link String}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#ENUMERATION}</td>
 * <td>{@link String}</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#FIXED}</td>
 * <td>{@link Object} []</td>
 * </tr>
 * <tr>
 * <td>{@link RpcParameterType#DYNAMIC}</td>
 * <td>{@link Object} []</td>
 * </tr>
 * </table>
 */
public class RpcParameter
{

   /** The parameter name. */
   private final String mName;

   /** The parameter type. */
   private final RpcParameterType mType;

   /** The enumeration type. */
   private final String mEnumerationType;

   /** The item parameter. */
   private final RpcParameter[] mItemParameter;

   /** The array/string length. */
   private final int mLength;

   /**
    * Creates a new RPC parameter with the specified name and type.
    * 
    * @param pName the parameter name
    * @param pValueType the parameter type
    */
   public RpcParameter( String pName, RpcParameterType pValueType )
   {
      // Scalars get length 1 and no items.
      this( pName, pValueType, 1 );
   }

   /**
    * Creates a new RPC parameter with the specified name and enumeration type.
    * 
    * @param pName the parameter name
    * @param pEnumerationType the enumeration type
    */
   public RpcParameter( String pName, String pEnumerationType )
   {
      // This constructor is the only way to make an ENUMERATION parameter, since the general
      // constructor rejects that type.
      Assert.notNull( pEnumerationType, "The enumeration type may not be null." );
      mName = pName;
      mEnumerationType = pEnumerationType;
      mType = RpcParameterType.ENUMERATION;
      mLength = 1;
      mItemParameter = new RpcParameter[0];
   }

   /**
    * Creates a new RPC parameter with the specified name, type, and optional length.<br>
    * For static or dynamic arrays, the type must refer to the type of the items. No enumerations are supported.
    * 
    * @param pName the parameter name
    * @param pType the parameter type
    * @param pLength the array/string length
    * @param pItemParameter the item type for static/dynamic arrays
    */
   public RpcParameter( String pName, RpcParameterType pType, int pLength, RpcParameter... pItemParameter )
   {
      Assert.notNull( pType, "The type may not be null." );
      Assert.isTrue( pType != RpcParameterType.ENUMERATION, "The type may not be an enumeration." );
      Assert.isTrue( pLength >= 0, "The length may not be negative." );
      Assert.notNull( pItemParameter, "The item parameter may not be null." );
      // FIXED or DYNAMIC with no items is accepted, but the encoder then divides by zero, which is
      // not caught as an encode error.
      if ( pType != RpcParameterType.FIXED && pType != RpcParameterType.DYNAMIC )
      {
         Assert.isTrue( pItemParameter.length == 0, "A scalar value may not contain items." );
      }
      for ( RpcParameter p : pItemParameter )
      {
         Assert.notNull( p, "No item parameter may be null." );
      }
      mName = pName;
      mType = pType;
      mLength = pLength;
      // The item array is copied here and in the getter, so callers cannot change a parameter
      // after it is built.
      mItemParameter = pItemParameter.clone();
      mEnumerationType = null;
   }

   /**
    * Returns the parameter name.
    * 
    * @return the parameter name
    */
   public String getName()
   {
      return mName;
   }

   /**
    * Returns the parameter type.
    * 
    * @return the parameter type
    */
   public RpcParameterType getType()
   {
      return mType;
   }

   /**
    * Returns the enumeration type.
    * 
    * @return the enumeration type
    */
   public String getEnumerationType()
   {
      return mEnumerationType;
   }

   /**
    * Returns the item parameter.
    * 
    * @return the item parameter
    */
   public RpcParameter[] getItemParameter()
   {
      return mItemParameter.clone();
   }

   /**
    * Returns the array/string length.
    * 
    * @return the array/string length
    */
   public int getLength()
   {
      return mLength;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean equals( Object pObj )
   {
      if ( pObj == this )
      {
         return true;
      }
      if ( pObj == null )
      {
         return false;
      }
      if ( getClass() != pObj.getClass() )
      {
         return false;
      }
      RpcParameter p = (RpcParameter) pObj;
      // The name is ignored, so two parameters that differ only in name are equal.
      return mType == p.mType
             && mLength == p.mLength
             && Arrays.equals( mItemParameter, p.mItemParameter )
             && ( mEnumerationType == null? p.mEnumerationType == null: mEnumerationType.equals( p.mEnumerationType ) );
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int hashCode()
   {
      // This uses the same fields as equals and leaves out the name, keeping the two consistent.
      return mType.hashCode()
             ^ mLength
             ^ Arrays.hashCode( mItemParameter )
             ^ ( mEnumerationType == null? 0: mEnumerationType.hashCode() );
   }
}
