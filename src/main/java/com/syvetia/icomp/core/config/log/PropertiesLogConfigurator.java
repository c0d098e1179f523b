package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchConfigurator;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.util.DebugAble;

import java.util.Properties;

/**
 * A Log4J Launch configurator which reads the container properties and configures Log4J with it.
 */
public class PropertiesLogConfigurator implements LaunchConfigurator
{
  @Override
  public void configure(Launcher pLauncher)
  {
    Properties p = pLauncher.getContainerProperties();
    
    configure(p, pLauncher);
  }
  
  public void configure(Properties pProperties, DebugAble pDebug)
  {
    // pDebug must not be null here, unlike in DefaultLogConfigurator.
    pDebug.debug("Configuring Log4J from properties.");
    
    DefaultLogConfigurator.configureLoggers(pProperties);
  }
}
