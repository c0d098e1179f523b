/*
 * Length, pattern and character predicates for strings; the first four treat null as passing,
 * while hasOnlyAllowedChars and hasNoForbiddenChars need a non-null string. CharRange supplies
 * inclusive character intervals for matchesCharRanges.
 */
package com.garberex.dicom.c;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringValidator
{
  public boolean hasMaxLength(String str, int maxLength)
  {
    if (str == null) {
      return true;
    }
    return str.length() <= maxLength;
  }

  public boolean hasExactLength(String str, int length) {
    if (str == null) {
      return true;
    }
    return str.length() == length;
  }

  /**
   * Whole-string match, not a search: "ab1" fails against a single-digit pattern.
   */
  public boolean matchesPattern(String str, Pattern pattern) {
    if (str == null) {
      return true;
    }
    Matcher matcher = pattern.matcher(str);
    return matcher.matches();
  }

  public boolean matchesCharRanges(String str, CharRange[] ranges) {
    if (str == null) {
      return true;
    }
    // With no ranges, every non-null string fails, even an empty one.
    if ((ranges == null) || (ranges.length == 0)) {
      return false;
    }
    for (int pos = 0; pos < str.length(); pos++) {
      char current = str.charAt(pos);
      boolean match = false;
      for (int i = 0; i < ranges.length; i++) {
        if (!ranges[i].contains(current))
          continue;
        match = true;
        break;
      }
      if (!match) {
        return false;
      }
    }
    return true;
  }

  /**
   * Only ISO control characters are tested: a control character missing from allowed fails, and
   * anything else, including non-ASCII letters, passes. With an empty list a tab fails and "é"
   * passes.
   */
  public boolean hasOnlyAllowedChars(String str, char[] allowed) {
    for (int i = 0; i < str.length(); i++) {
      char current = str.charAt(i);
      boolean match = false;
      for (int j = 0; j < allowed.length; j++) {
        if (current != allowed[j])
          continue;
        match = true;
        break;
      }
      if (match)
        continue;
      if (Character.isISOControl(str.charAt(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Fails on the first character found in forbidden; with an empty list every string passes.
   */
  public boolean hasNoForbiddenChars(String str, char[] forbidden) {
    for (int i = 0; i < str.length(); i++) {
      char current = str.charAt(i);
      for (int j = 0; j < forbidden.length; j++) {
        if (current != forbidden[j])
          continue;
        return false;
      }
    }
    return true;
  }

  public static class CharRange
  {
    private char low;
    private char high;

    public CharRange(char low, char high)
    {
      this.low = low;
      this.high = high;
    }

    public CharRange(char keychar) {
      this.low = keychar;
      this.high = keychar;
    }

    public char getLow() {
      return this.low;
    }

    public char getHigh() {
      return this.high;
    }

    /**
     * Both ends are inclusive; the one-argument constructor makes a single-character range.
     */
    public boolean contains(char keychar) {
      return (keychar >= this.low) && (keychar <= this.high);
    }
  }
}
