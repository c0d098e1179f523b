package com.syvetia.icomp.core.util;

import java.util.Arrays;

/**
 * Object helpers.
 */
public final class Objects
{
  /**
   * Private default constructor.
   */
  private Objects()
  {
    super();
  }

  /**
   * Returns the string of an object; object arrays show their elements, also nested.
   */
  public static String toString(Object pObject)
  {
    // Primitive arrays are not Object[]; they and null go to String.valueOf, which gives "null"
    // for null.
    if (pObject instanceof Object[])
    {
      return Arrays.deepToString((Object[]) pObject);
    }
    return String.valueOf(pObject);
  }
}
