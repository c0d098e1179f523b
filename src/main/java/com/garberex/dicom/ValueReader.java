/*
 * Reads single typed values from a stream by extending EndianInputStream. readValue maps an
 * integer value representation code to one typed reader, and each reader boxes a primitive taken
 * from the inherited read methods.
 */
package com.garberex.dicom;

import java.io.IOException;
import java.io.InputStream;

class ValueReader
  extends EndianInputStream
{
  ValueReader(InputStream in)
  {
    super(in);
  }

  ValueReader(InputStream in, int endian)
  {
    super(in, endian);
  }

  String readString()
    throws IOException
  {
    return readString(4);
  }

  ATValue readTag()
    throws IOException
  {
    return new ATValue(readUnsignedShort(), readUnsignedShort());
  }

  Float readFloat()
    throws IOException
  {
    // Reinterprets the raw 32 bits as an IEEE 754 float rather than converting a numeric value.
    return new Float(Float.intBitsToFloat(readUnsignedInt()));
  }

  Double readDouble()
    throws IOException
  {
    // The 64 raw bits are reinterpreted as a double in the same way.
    return new Double(Double.longBitsToDouble(readLongSigned()));
  }

  Long readLong()
    throws IOException
  {
    return new Long(readInt());
  }

  Short readShort2()
    throws IOException
  {
    return new Short((short) readShort());
  }

  Long readUnsignedInt2()
    throws IOException
  {
    return new Long(readUnsignedInt());
  }

  Integer readUnsignedShort2()
    throws IOException
  {
    return new Integer(readUnsignedShort());
  }

  Integer readUnsignedShortValue()
    throws IOException
  {
    return new Integer(readUnsignedShort());
  }

  // Reads a single value for the given value representation code;
  // returns null for codes that are not handled here.
  Object readValue(int vr)
    throws IOException
  {
    // Codes 3 and 21 both yield an Integer from an unsigned short. Any code without a case, for
    // example 2, gives null, so callers must check the result.
    switch (vr)
    {
      case 1:
        return readUnsignedInt2();
      case 3:
        return readUnsignedShort2();
      case 5:
        return readTag();
      case 17:
        return readString();
      case 19:
        return readLong();
      case 20:
        return readDouble();
      case 21:
        return readUnsignedShortValue();
      case 23:
        return readShort2();
      case 26:
        return readFloat();
      default:
        return null;
    }
  }
}
