package com.syvetia.icomp.comm.rpc.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The {@code RpcProgram} class acts as a wrapper class which combines all program entities associated with a RPC
 * program.
 */
public class RpcProgram
{

   /**
    * Creates a new RPC program.
    */
   public RpcProgram()
   {
   }

   /**
    * Returns the program constants associated with the program described by this wrapper object.
    * 
    * @return the program constants
    */
   public Map<String, Integer> getProgramConstants()
   {
      // Returns the map itself, not a copy.
      return mConstants;
   }

   /**
    * Returns the program enumerations defined in the program described by this wrapper object.
    * 
    * @return the program enumerations
    */
   public Map<String, RpcEnum> getProgramEnums()
   {
      return mEnums;
   }

   /**
    * Returns the program functions defined in the program described by this wrapper object.
    * 
    * @return the program functions
    */
   public List<RpcFunction> getProgramFunctions()
   {
      return mFunctions;
   }

   /** The program constants. */
   private Map<String, Integer> mConstants = new HashMap<String, Integer>();

   /** The program enumerations. */
   private Map<String, RpcEnum> mEnums = new HashMap<String, RpcEnum>();

   /** The program functions. */
   private List<RpcFunction> mFunctions = new ArrayList<RpcFunction>();
}
