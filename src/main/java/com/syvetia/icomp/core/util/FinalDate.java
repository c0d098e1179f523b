/*
 * Fixes a millisecond time at construction, and each Date setter it overrides throws, so the value
 * stays as built. DATE hands every thread its own formatter, since SimpleDateFormat keeps parsing
 * state between calls.
 */
package com.syvetia.icomp.core.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date that can not be changed after its construction, as carried by events.
 */
public class FinalDate extends Date
{
  /**
   * The format of dates in events and configuration, one instance per thread.
   */
  public static final ThreadLocal<DateFormat> DATE = new ThreadLocal<DateFormat>()
  {
    // Runs once per thread, on that thread's first DATE.get().
    @Override
    protected DateFormat initialValue()
    {
      // Writes milliseconds and the zone as a numeric offset such as +0100, so two threads never
      // share this instance.
      return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    }
  };

  public FinalDate(long pTime)
  {
    super(pTime);
  }

  @Override
  @Deprecated
  public void setYear(int pYear)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  @Deprecated
  public void setMonth(int pMonth)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  @Deprecated
  public void setDate(int pDate)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  @Deprecated
  public void setHours(int pHours)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  @Deprecated
  public void setMinutes(int pMinutes)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  @Deprecated
  public void setSeconds(int pSeconds)
  {
    throw new UnsupportedOperationException("The date is final.");
  }

  @Override
  public void setTime(long pTime)
  {
    // setTime is the one non-deprecated setter, and it is blocked in the same way as the others.
    throw new UnsupportedOperationException("The date is final.");
  }

  private static final long serialVersionUID = 1L;
}
