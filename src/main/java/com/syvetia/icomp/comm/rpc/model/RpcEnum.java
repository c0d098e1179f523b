package com.syvetia.icomp.comm.rpc.model;

import com.syvetia.icomp.core.util.Assert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The {@code RpcEnum} class represents a number range of values mapped to a symbolic
 * name.<br>
 * The following example shows the corresponding <em>RPCGEN</em> definition:
 * 
 * <pre>
 * enum VarType
 *  {
 *    VDEF_TYPE_BOOL = 0, VDEF_TYPE_INTEGER = 2, VDEF_TYPE_LONG = 3
 *  };
 * </pre>
 * 
 */
public class RpcEnum
{

   /**
    * Creates a new RPC enumeration.
    */
   public RpcEnum()
   {
   }

   /**
    * Creates a new RPC enumeration.
    * 
    * @param pNameMap the name map
    * @param pIntegerMap the integer map
    */
   public RpcEnum( Map<String, Integer> pNameMap, Map<Integer, String> pIntegerMap )
   {
      setMaps( pNameMap, pIntegerMap );
   }

   /**
    * Returns the name map.
    * 
    * @return the name map
    */
   public Map<String, Integer> getNameMap()
   {
      // The returned view is read only, but it stays tied to the current map only until the next
      // setter replaces it.
      return Collections.unmodifiableMap( mNameMap );
   }

   /**
    * Sets the name and integer maps.
    * 
    * @param pNameMap the name map
    * @param pIntegerMap the integer map
    */
   public void setMaps( Map<String, Integer> pNameMap, Map<Integer, String> pIntegerMap )
   {
      // The two maps are copied as given and are not checked to be inverses of each other.
      Assert.notNull( pNameMap, "The name map may not be null." );
      Assert.notNull( pIntegerMap, "The integer map may not be null." );
      Map<String, Integer> si = new HashMap<String, Integer>();
      Map<Integer, String> is = new HashMap<Integer, String>();
      for ( Map.Entry<String, Integer> e : pNameMap.entrySet() )
      {
         Assert.notNull( e.getKey(), "No key may be null." );
         Assert.notNull( e.getValue(), "No value may be null." );
         si.put( e.getKey(), e.getValue() );
      }
      for ( Map.Entry<Integer, String> e : pIntegerMap.entrySet() )
      {
         Assert.notNull( e.getKey(), "No key may be null." );
         Assert.notNull( e.getValue(), "No value may be null." );
         is.put( e.getKey(), e.getValue() );
      }
      mNameMap = si;
      mIntegerMap = is;
   }

   /**
    * Sets the name map. The integer map is built accordingly.
    * 
    * @param pNameMap the name map
    */
   public void setNameMap( Map<String, Integer> pNameMap )
   {
      // Duplicate values keep only one name in the integer map, chosen by the order of the
      // entries, so decoding that number returns only that name.
      Assert.notNull( pNameMap, "The map may not be null." );
      Map<String, Integer> si = new HashMap<String, Integer>();
      Map<Integer, String> is = new HashMap<Integer, String>();
      for ( Map.Entry<String, Integer> e : pNameMap.entrySet() )
      {
         Assert.notNull( e.getKey(), "No key may be null." );
         Assert.notNull( e.getValue(), "No value may be null." );
         si.put( e.getKey(), e.getValue() );
         is.put( e.getValue(), e.getKey() );
      }
      mNameMap = si;
      mIntegerMap = is;
   }

   /**
    * Returns the integer map.
    * 
    * @return the integer map
    */
   public Map<Integer, String> getIntegerMap()
   {
      return Collections.unmodifiableMap( mIntegerMap );
   }

   /**
    * Sets the integer map. The name map is built accordingly.
    * 
    * @param pIntegerMap the integer map
    */
   public void setIntegerMap( Map<Integer, String> pIntegerMap )
   {
      // Duplicate names keep only one number in the name map, so encoding that name uses only that
      // number.
      Assert.notNull( pIntegerMap, "The map may not be null." );
      Map<String, Integer> si = new HashMap<String, Integer>();
      Map<Integer, String> is = new HashMap<Integer, String>();
      for ( Map.Entry<Integer, String> e : pIntegerMap.entrySet() )
      {
         Assert.notNull( e.getKey(), "No key may be null." );
         Assert.notNull( e.getValue(), "No value may be null." );
         is.put( e.getKey(), e.getValue() );
         si.put( e.getValue(), e.getKey() );
      }
      mNameMap = si;
      mIntegerMap = is;
   }

   /** The value name maps. */
   private Map<String, Integer> mNameMap = new HashMap<String, Integer>();

   /** The value integer maps. */
   private Map<Integer, String> mIntegerMap = new HashMap<Integer, String>();
}
