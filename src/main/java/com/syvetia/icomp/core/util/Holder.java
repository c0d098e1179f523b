package com.syvetia.icomp.core.util;

/**
 * Holds one value, e.g. to hand a result out of an anonymous class.
 */
public class Holder<T>
{
  public T getValue()
  {
    return mValue;
  }

  public void setValue(T pValue)
  {
    mValue = pValue;
  }

  /**
   * Null until setValue is called; access is not synchronized.
   */
  private T mValue;
}
