/*
 * Static helper that derives a room id from a place name.
 */
package com.syvetia.icomp.core.config.log;

public class LogUtils
{
  private LogUtils()
  {
  }

  public static String getRoomId(final String pPlace)
  {
    // For example, Room 12 B becomes Room12B.
    return pPlace.replaceAll("\\s", "");
  }
}
