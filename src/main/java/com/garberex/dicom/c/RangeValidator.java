/*
 * Inclusive bounds check: a value equal to low or high passes.
 */
package com.garberex.dicom.c;

public class RangeValidator
{
  public boolean inRange(long value, long low, long high)
  {
    return (value >= low) && (value <= high);
  }
}
