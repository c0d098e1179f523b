package com.syvetia.icomp.core.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites each match of a regular expression in a string with the text that
 * {@link #replacement()} gives for it; {@link #group(int)} reads the current match.
 */
public abstract class Rewriter
{
  public Rewriter(String pRegex)
  {
    mPattern = Pattern.compile(pRegex);
  }

  /**
   * Returns a group of the current match.
   */
  public String group(int pGroup)
  {
    // Valid only while rewrite runs, inside replacement(); before the first rewrite the matcher is
    // null.
    return mMatcher.group(pGroup);
  }

  /**
   * Returns the text that takes the place of the current match.
   */
  public abstract String replacement();

  public String rewrite(CharSequence pOriginal)
  {
    // The matcher lives in a field so replacement() can read groups; one rewriter serves one
    // rewrite at a time.
    mMatcher = mPattern.matcher(pOriginal);
    StringBuffer result = new StringBuffer(pOriginal.length());
    while (mMatcher.find())
    {
      // The empty replacement copies the text before the match. The real text is appended as it
      // is, so $ and \ in it need no escaping.
      mMatcher.appendReplacement(result, "");
      result.append(replacement());
    }
    mMatcher.appendTail(result);
    return result.toString();
  }

  private final Pattern mPattern;
  private Matcher mMatcher;
}
