package com.syvetia.icomp.comm.rpc.model;

import com.syvetia.icomp.core.util.Assert;

import java.util.List;

/**
 * Describes one remote operation: its ID, target, operation name, input and output parameter
 * lists, and whether a status precedes the outputs.
 */
public class RpcFunction
{

   /** The unique ID. */
   private int mUniqueId;

   /** The RPC target. */
   private String mTarget;

   /** The RPC operation. */
   private String mOperation;

   /** The input parameters. */
   private List<RpcParameter> mInputParameters;
   /** The output parameters. */
   private List<RpcParameter> mOutputParameters;

   /** Indicates whether the status of this operation is present. */
   private boolean mStatusPresent;

   /**
    * Creates a new RPC function.
    */
   public RpcFunction()
   {
   }

   /**
    * Creates a new RPC function. Defaults to a non-existing status.
    * 
    * @param pUniqueId the unique ID
    * @param pTarget the target
    * @param pOperation the operation
    * @param pInputParameters the input parameters
    * @param pOutputParameters the output parameters
    */
   public RpcFunction( int pUniqueId,
                       String pTarget,
                       String pOperation,
                       List<RpcParameter> pInputParameters,
                       List<RpcParameter> pOutputParameters )
   {
      // Going through the setters applies their null checks to the constructor arguments as well.
      setUniqueId( pUniqueId );
      setTarget( pTarget );
      setOperation( pOperation );
      setInputParameters( pInputParameters );
      setOutputParameters( pOutputParameters );
   }

   /**
    * Returns the unique ID of this RPC function.
    * 
    * @return the unique ID
    */
   public int getUniqueId()
   {
      return mUniqueId;
   }

   /**
    * Sets the unique ID of this RPC function.
    * 
    * @param pUniqueId the unique ID
    */
   public void setUniqueId( int pUniqueId )
   {
      mUniqueId = pUniqueId;
   }

   /**
    * Returns the target of this RPC function.
    * 
    * @return the target
    */
   public String getTarget()
   {
      return mTarget;
   }

   /**
    * Sets the target of this RPC function.
    * 
    * @param pTarget the target
    */
   public void setTarget( String pTarget )
   {
      Assert.notNull( pTarget, "The target may not be null." );
      mTarget = pTarget;
   }

   /**
    * Returns the operation of this RPC function.
    * 
    * @return the operation
    */
   public String getOperation()
   {
      return mOperation;
   }

   /**
    * Sets the operation of this RPC function.
    * 
    * @param pOperation the operation
    */
   public void setOperation( String pOperation )
   {
      Assert.notNull( pOperation, "The operation may not be null." );
      mOperation = pOperation;
   }

   /**
    * Returns the input parameters.
    * 
    * @return the input parameters
    */
   public List<RpcParameter> getInputParameters()
   {
      // The list itself is returned, so changes by the caller change this function.
      return mInputParameters;
   }

   /**
    * Sets the input parameters.
    * 
    * @param pInputParameters the input parameters
    */
   public void setInputParameters( List<RpcParameter> pInputParameters )
   {
      // Each element is checked once here; the list is kept, not copied, so a null added later is
      // not caught.
      Assert.notNull( pInputParameters, "The input parameters may not be null." );
      for ( RpcParameter p : pInputParameters )
      {
         Assert.notNull( p, "No input parameter may be null." );
      }
      mInputParameters = pInputParameters;
   }

   /**
    * Returns the output parameters.
    * 
    * @return the output parameters
    */
   public List<RpcParameter> getOutputParameters()
   {
      return mOutputParameters;
   }

   /**
    * Sets the output parameters.
    * 
    * @param pOutputParameters the output parameters
    */
   public void setOutputParameters( List<RpcParameter> pOutputParameters )
   {
      Assert.notNull( pOutputParameters, "The output parameters may not be null." );
      for ( RpcParameter p : pOutputParameters )
      {
         Assert.notNull( p, "No output parameter may be null." );
      }
      mOutputParameters = pOutputParameters;
   }

   /**
    * Indicates whether the status return code of this function is provided.
    * 
    * @return {@code true} if the status value is present, {@code false} otherwise
    */
   public boolean isStatusPresent()
   {
      // This flag selects whether the output parameters are read after a leading status value.
      return mStatusPresent;
   }

   /**
    * Sets whether the status return code of this function is provided.
    * 
    * @param pStatusPresent {@code true} if the status value is present, {@code false} otherwise
    */
   public void setStatusPresent( boolean pStatusPresent )
   {
      mStatusPresent = pStatusPresent;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      // Fails with a NullPointerException on an object made by the no-argument constructor whose
      // parameter lists were never set.
      return mOperation + "(" + mInputParameters.size() + "->" + mOutputParameters.size() + ")=" + mUniqueId;
   }
}
