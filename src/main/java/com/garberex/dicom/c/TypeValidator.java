/*
 * Checks a value's runtime class against the allowed classes with isAssignableFrom, so subclasses
 * and implementations pass. Null always passes, and an empty class array rejects every other
 * value.
 */
package com.garberex.dicom.c;

public class TypeValidator
{
  public boolean isInstanceOf(Object object, Class clazz)
  {
    return isInstanceOfAny(object, new Class[] { clazz });
  }

  public boolean isInstanceOfAny(Object object, Class[] clazz) {
    if (object == null) return true;
    boolean valid = false;
    Class objectClazz = object.getClass();
    for (int i = 0; i < clazz.length; i++) {
      if (!clazz[i].isAssignableFrom(objectClazz))
        continue;
      valid = true;
      break;
    }
    return valid;
  }
}
