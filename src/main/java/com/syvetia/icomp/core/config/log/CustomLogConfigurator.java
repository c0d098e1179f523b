/*
 * Runs further launch configurators named in a comma-separated container property, in the order
 * they are listed, passing each the same launcher. Nothing happens when the property is absent.
 */
package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchConfigurator;
import com.syvetia.icomp.core.launch.LaunchException;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.util.Strings;

import java.util.Properties;

/**
 * Loads a custom log configurator (LaunchConfigurator) using the
 * <tt>icomp.log.custom</tt> property.
 */
public class CustomLogConfigurator implements LaunchConfigurator
{
  public static final String CUSTOM_KEY = "icomp.log.custom";
  
  @Override
  public void configure(Launcher pLauncher) throws LaunchException
  {
    Properties p = pLauncher.getContainerProperties();
    String logs = p.getProperty(CUSTOM_KEY);
    if(logs != null)
    {
      for(String l : Strings.split(',', logs))
      {
        pLauncher.debug("Calling log configurator '%s'.", l);
        // Each listed configurator finishes before the next one is created; an exception from one
        // stops the rest.
        Launcher.createInstanceOf(l, LaunchConfigurator.class).configure(pLauncher);
      }
    }
  }
}
