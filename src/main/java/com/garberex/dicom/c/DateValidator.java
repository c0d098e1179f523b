/*
 * Accepts a date string when some pattern parses it and formats it back to exactly the same text
 * with a year below 10000; null or empty always passes.
 */
package com.garberex.dicom.c;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateValidator
{
  public boolean isValidDate(String date, DateFormat[] patterns)
  {
    if ((date == null) || ("".equals(date))) return true;
    for (int i = 0; i < patterns.length; i++) {
      DateFormat format = patterns[i];
      try {
        Date d = format.parse(date);

        String reformattedDate = format.format(d);

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(d);

        // The round trip rejects rolled-over values such as month 13, and text left over after the
        // parsed part.
        if ((cal.get(1) < 10000) && (reformattedDate.equals(date)))
          return true;
      }
      catch (ParseException exp)
      {
      }
    }
    return false;
  }
}
