/*
 * Sets up log4j for debugging. The container properties are applied through
 * DefaultLogConfigurator, then a console appender writing to standard output is attached to the
 * root logger, and the root level is taken from a property.
 */
package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchConfigurator;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.util.DebugAble;

import java.util.Properties;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Uses a CONSOLE logging output without anything else. The root level is taken from the
 * <tt>icomp.log.level</tt> property (default WARN).
 */
public class DebugLogConfigurator implements LaunchConfigurator
{
  public static final String FORMAT = "%d{ISO8601} [%5p] {%15t} (%c) - %m%n";
  public static final String LEVEL_PROPERTY = "icomp.log.level";
  
  @Override
  public void configure(Launcher pLauncher)
  {
    configure(pLauncher.getContainerProperties(), pLauncher);
  }
  
  public void configure(Properties pProperties, DebugAble pDebugAble)
  {
    // Shares DefaultLogConfigurator's once-only flag, so the properties are applied only if no
    // earlier configurator has done so already.
    DefaultLogConfigurator.configureLoggers(pProperties);
    
    pDebugAble.debug("Configuring logger with a console only output.");
    ConsoleAppender app = new ConsoleAppender();
    app.setName("console");
    app.setLayout(new PatternLayout(FORMAT));
    app.setTarget("System.out");
    app.activateOptions();
    Logger root = LogManager.getRootLogger();
    root.addAppender(app);

    // Level.toLevel falls back to WARN when the property is missing or is not a level name, for
    // example verbose.
    root.setLevel(Level.toLevel(pProperties.getProperty(LEVEL_PROPERTY), Level.WARN));
  }
}
