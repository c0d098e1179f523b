package com.syvetia.icomp.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * String helpers.
 */
public final class Strings
{
  /**
   * Private default constructor.
   */
  private Strings()
  {
    super();
  }

  /**
   * Splits a string at each separator; empty parts, also at the end, are kept.
   */
  public static String[] split(char pSeparator, String pString)
  {
    List<String> parts = new ArrayList<String>();
    int start = 0;
    // Unlike String.split, the separator is a plain char and trailing empty parts stay: "a,,b,"
    // gives "a", "", "b", "".
    for (int i = pString.indexOf(pSeparator); i >= 0; i = pString.indexOf(pSeparator, start))
    {
      parts.add(pString.substring(start, i));
      start = i + 1;
    }
    // The text after the last separator is always added, so an empty string gives one empty part.
    parts.add(pString.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  /**
   * Joins the strings with the separator between them.
   */
  public static String join(char pSeparator, String... pStrings)
  {
    StringBuilder result = new StringBuilder();
    // No strings give an empty result; a null element is appended as "null".
    for (int i = 0; i < pStrings.length; i++)
    {
      if (i > 0)
      {
        result.append(pSeparator);
      }
      result.append(pStrings[i]);
    }
    return result.toString();
  }

  /**
   * Replaces each name framed by the prefix and the suffix, e.g.
   * <code>%(name)</code>, with its value in the map. Names the map does not
   * hold are left as they stand.
   */
  public static String applyNames(String pTemplate, String pPrefix, String pSuffix, Map<String, String> pValues)
  {
    StringBuilder result = new StringBuilder();
    int pos = 0;
    for (int start = pTemplate.indexOf(pPrefix); start >= 0; start = pTemplate.indexOf(pPrefix, pos))
    {
      // A prefix with no suffix after it ends the scan; the rest of the template is copied as it
      // stands.
      int end = pTemplate.indexOf(pSuffix, start + pPrefix.length());
      if (end < 0)
      {
        break;
      }
      String name = pTemplate.substring(start + pPrefix.length(), end);
      result.append(pTemplate, pos, start);
      // containsKey decides, so a name mapped to null becomes "null". Example: "a%(x)b" with x
      // mapped to 1 gives "a1b".
      result.append(pValues.containsKey(name) ? pValues.get(name) : pTemplate.substring(start, end + pSuffix.length()));
      // The scan resumes after the suffix, so inserted values are never scanned for names
      // themselves.
      pos = end + pSuffix.length();
    }
    return result.append(pTemplate.substring(pos)).toString();
  }

  /**
   * Returns each byte as two hexadecimal digits.
   */
  public static String[] bytesToHexadecimal(byte[] pBytes)
  {
    String[] result = new String[pBytes.length];
    for (int i = 0; i < pBytes.length; i++)
    {
      // The mask gives 0..255, e.g. byte -1 becomes 255 and is written FF.
      result[i] = String.format("%02X", pBytes[i] & 0xFF);
    }
    return result;
  }
}
