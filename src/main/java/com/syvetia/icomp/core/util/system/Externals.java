/*
 * Holds the process-wide External, chosen once when the class initialises. The class named by the
 * icomp.external system property is created through its no-argument constructor, and
 * DefaultExternal is used when the property is unset.
 */
package com.syvetia.icomp.core.util.system;

import com.syvetia.icomp.core.util.Logger;

public final class Externals
{


  // Constants ----------------------------------------------------------------------------------------------------------

  public static final String DEFAULT_EXTERNAL_KEY = "icomp.external";

  public static final External DEFAULT;


  // Constructors -------------------------------------------------------------------------------------------------------

  private Externals()
  {
  }


  // Static -------------------------------------------------------------------------------------------------------------

  static
  {
    External e = null;
    try
    {
      String klass = System.getProperty(DEFAULT_EXTERNAL_KEY);
      if (klass != null)
      {
        e = (External) Class.forName(klass).newInstance();
      }
    }
    catch (Exception ex)
    {
      // Any failure, such as a missing class or one that is not an External, is logged, and the
      // default is used instead.
      Logger.getLogger(Externals.class).warn("Could not create the instance... just fall-back.", ex);
      e = null;
    }

    DEFAULT = e != null ? e : new DefaultExternal();
  }


}
