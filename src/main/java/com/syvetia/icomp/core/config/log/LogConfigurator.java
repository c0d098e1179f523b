/*
 * Picks one configurator from the type property and hands it the launcher; the match is exact and
 * case-sensitive.
 */
package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchConfigurator;
import com.syvetia.icomp.core.launch.LaunchException;
import com.syvetia.icomp.core.launch.Launcher;

import java.util.Properties;

/**
 * Configures the log4j system with the configurator selected by the <tt>icomp.log.type</tt>
 * property: {@link DefaultLogConfigurator}, {@link CustomLogConfigurator} or, otherwise,
 * {@link DebugLogConfigurator}.
 */
public class LogConfigurator implements LaunchConfigurator
{
  public static final String TYPE_KEY = "icomp.log.type";
  
  @Override
  public void configure(Launcher pLauncher) throws LaunchException
  {
    Properties p = pLauncher.getContainerProperties();
    String type = p.getProperty(TYPE_KEY);
    
    pLauncher.debug("Configuring logger in '%s' mode.", type);
    
    if("default".equals(type))
    {
      // The default mode also runs any custom configurators, because DefaultLogConfigurator calls
      // its parent's configure afterwards.
      new DefaultLogConfigurator().configure(pLauncher);
    }
    else if("custom".equals(type))
    {
      new CustomLogConfigurator().configure(pLauncher);
    }
    else
    {
      // Any other value, including a missing property or Default with a capital letter, selects
      // the console-only debug setup.
      new DebugLogConfigurator().configure(pLauncher);
    }
  }
}
