/*
 * Encodes by appending the pairs from Strings.bytesToHexadecimal, lower-casing them on request,
 * and decodes the text back two characters at a time.
 */
package com.syvetia.icomp.core.util;

/**
 * Converts byte arrays to hexadecimal strings, two digits a byte, and back.
 */
public final class HexByteArrayConverter
{
  /**
   * Private default constructor.
   */
  private HexByteArrayConverter()
  {
    super();
  }

  public static String encode(byte[] pBytes, boolean pUpperCase)
  {
    StringBuilder result = new StringBuilder(pBytes.length * 2);
    for (String hex : Strings.bytesToHexadecimal(pBytes))
    {
      result.append(hex);
    }
    return pUpperCase ? result.toString() : result.toString().toLowerCase();
  }

  public static byte[] decode(String pHex)
  {
    Assert.isTrue(pHex.length() % 2 == 0, "The hexadecimal string '%s' has an odd length.", pHex);
    byte[] result = new byte[pHex.length() / 2];
    for (int i = 0; i < result.length; i++)
    {
      // The radix 16 parse gives 0 to 255, and the cast keeps the low byte, so "ff" becomes -1. A
      // non-hex pair throws NumberFormatException.
      result[i] = (byte) Integer.parseInt(pHex.substring(2 * i, 2 * i + 2), 16);
    }
    return result;
  }
}
