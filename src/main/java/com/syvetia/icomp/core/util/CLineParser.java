package com.syvetia.icomp.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads options from a command line: <code>-x value</code>, <code>-xvalue</code>,
 * <code>--long value</code> or <code>--long=value</code>.
 */
public class CLineParser
{
  public CLineParser(String[] pArgs)
  {
    mArguments = new ArrayList<String>(Arrays.asList(pArgs));
    // The list is never changed, so each index in mConsumed stays paired with the same argument.
    mConsumed = new boolean[pArgs.length];
  }

  /**
   * Returns the value of an option, converted to the type of the default value
   * (a string when the default is <code>null</code>), or the default when the
   * option is not given.
   *
   * @param pConsume whether the option and its value are taken out of the remaining arguments.
   */
  @SuppressWarnings("unchecked")
  public <T> T getArgument(String pLongName, char pShortName, boolean pConsume, T pDefault)
  {
    for (int i = 0; i < mArguments.size(); i++)
    {
      String arg = mArguments.get(i);
      String value = null;
      int used = 1;
      if (arg.equals("-" + pShortName) || arg.equals("--" + pLongName))
      {
        // The next argument is taken as the value even if it starts with '-'. An option given last
        // without a value is treated as absent.
        if (i + 1 < mArguments.size())
        {
          value = mArguments.get(i + 1);
          used = 2;
        }
      }
      else if (arg.startsWith("--" + pLongName + "="))
      {
        // For "--port=80", skipping the length of "port" plus 3 for "--" and "=" leaves "80".
        value = arg.substring(pLongName.length() + 3);
      }
      else if (arg.startsWith("-" + pShortName) && !arg.startsWith("--"))
      {
        // "-p80" gives "80".
        value = arg.substring(2);
      }
      if (value != null)
      {
        // Arguments are only marked, never removed, so a later call can still find the same
        // option. Only the first match is used.
        for (int j = i; j < i + used && pConsume; j++)
        {
          mConsumed[j] = true;
        }
        if (pDefault == null || pDefault instanceof String)
        {
          return (T) value;
        }
        try
        {
          // The default's static valueOf(String) converts the value: a default of 0 and "12" give
          // the Integer 12. A type without such a method, or an invalid value, gives
          // IllegalArgumentException.
          return (T) pDefault.getClass().getMethod("valueOf", String.class).invoke(null, value);
        }
        catch (Exception e)
        {
          throw new IllegalArgumentException("Invalid value '" + value + "' of option " + pLongName + ".", e);
        }
      }
    }
    return pDefault;
  }

  /**
   * Returns the arguments in their order.
   *
   * @param pWithConsumed whether the options taken by {@link #getArgument} are returned too.
   */
  public List<String> getRemainingArguments(boolean pWithConsumed)
  {
    List<String> result = new ArrayList<String>();
    for (int i = 0; i < mArguments.size(); i++)
    {
      if (pWithConsumed || !mConsumed[i])
      {
        result.add(mArguments.get(i));
      }
    }
    return result;
  }

  private final List<String> mArguments;
  private final boolean[] mConsumed;
}
