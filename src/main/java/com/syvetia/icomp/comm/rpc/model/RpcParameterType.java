package com.syvetia.icomp.comm.rpc.model;

/**
 * The {@code RpcParameterType} corresponds to the different types of RPC data types used in function parameters.
 */
public enum RpcParameterType
{
   /** A boolean value. */
   BOOLEAN,
   /** A byte value. */
   BYTE,
   /** A short value. */
   SHORT,
   /** An integer value. */
   INTEGER,
   /** A long value. */
   LONG,
   /** A float value. */
   FLOAT,
   /** A double value. */
   DOUBLE,
   /** A {@code char []} string value. */
   STRING,
   /** A {@code char []} string value with fixed size (null padded). */
   VARCHAR,
   /** A {@code uchar []} byte string value with fixed size (null padded). */
   VARBYTE,
   /** An enumeration value. */
   ENUMERATION,
   /** A fixed size array of any type. */
   FIXED,
   /** A dynamic size array of any type. */
   DYNAMIC
}
