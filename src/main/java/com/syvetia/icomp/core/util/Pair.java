/*
 * Holds a fixed first value and a replaceable second one. Equality, the hash code and the text
 * (first,second) are all derived from both values, and two null values count as equal.
 */
package com.syvetia.icomp.core.util;

/**
 * Two values held together, equal when both values are equal.
 */
public class Pair<A, B>
{
  public Pair(A pFirst, B pSecond)
  {
    mFirst = pFirst;
    mSecond = pSecond;
  }

  public A getFirst()
  {
    return mFirst;
  }

  public B getSecond()
  {
    return mSecond;
  }

  /**
   * Changing the second value changes equals and hashCode, so a pair already held as a hash key
   * would no longer be found.
   */
  public void setSecond(B pSecond)
  {
    mSecond = pSecond;
  }

  @Override
  public boolean equals(Object pObject)
  {
    if (!(pObject instanceof Pair))
    {
      return false;
    }
    Pair<?, ?> other = (Pair<?, ?>) pObject;
    return java.util.Objects.equals(mFirst, other.mFirst) && java.util.Objects.equals(mSecond, other.mSecond);
  }

  @Override
  public int hashCode()
  {
    return java.util.Objects.hash(mFirst, mSecond);
  }

  @Override
  public String toString()
  {
    return "(" + mFirst + "," + mSecond + ")";
  }

  private final A mFirst;
  private B mSecond;
}
