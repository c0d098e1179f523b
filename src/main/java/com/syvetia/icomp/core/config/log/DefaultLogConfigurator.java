/*
 * Builds the standard log4j setup from container properties. The log4j settings are applied once,
 * then console, syslog and rolling-file appenders are each added when their switch property is
 * exactly true. All of them sit inside one non-blocking AsyncAppender, which is attached to the
 * root logger. The instance method runs this setup and afterwards the inherited
 * custom-configurator step. A static flag, also used by the other configurators in this package,
 * keeps PropertyConfigurator from being applied twice.
 */
package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchException;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.util.DebugAble;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.AsyncAppender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.net.SyslogAppender;

/**
 * The default Log4J configurator which is supporting LOG4J properties and
 * which is providing standard log output mechanisms like CONSOLE (STDOUT),
 * SYSLOG (local logging daemon) or an SMI rolling log file.
 */
public class DefaultLogConfigurator extends CustomLogConfigurator
{
  public static final String FORMAT = "%d{ISO8601} [%5p] {%15t} (%c) - %m%n";
  public static final String SMI_FORMAT = "%d{ISO8601} [%5p] {%15t} (%c) - %m%n";
  public static final String STDOUT_PROPERTY = "icomp.log.stdout";
  public static final String SYSLOG_PROPERTY = "icomp.log.syslog";
  public static final String SMILOG_PROPERTY = "icomp.log.smi";
  public static final String SYSLOG_HOST_PROPERTY = "icomp.log.syslog.host";
  public static final String SYSLOG_FACILITY_PROPERTY = "icomp.log.syslog.facility";
  public static final String SMILOG_BASE_PATH = "smi.log.base";

  public static final String PROCESSNAME_PROPERTY = "container.processName";
  public static final String PLACE_PROPERTY = "container.place";

  public static final String[] CATEGORY_PROPERTY = {"log4j.category.", "log4j.logger."};
  public static final String ROOT_LOGGER_PROPERTY = "log4j.rootLogger";

  @Override
  public void configure(Launcher pLauncher) throws LaunchException
  {
    configure(pLauncher.getContainerProperties(), pLauncher);
    // Runs second, so configurators listed in icomp.log.custom act after the built-in appenders
    // are in place.
    super.configure(pLauncher);
  }

  public static void configure(Properties pProperties, DebugAble pDebug)
  {
    configureLoggers(pProperties);

    // With blocking off, events are discarded when the buffer is full instead of making the
    // logging thread wait.
    AsyncAppender async = new AsyncAppender();
    async.setName("async");
    async.setBlocking(false);
    // Only the exact string true turns an appender on; TRUE, yes or a missing property leave it
    // off.
    if("true".equals(pProperties.getProperty(STDOUT_PROPERTY)))
    {
      if(pDebug != null)
      {
        pDebug.debug("Configuring console logger.");
      }
      ConsoleAppender app = new ConsoleAppender();
      app.setName("console");
      app.setLayout(new PatternLayout(FORMAT));
      app.setTarget("System.out");
      app.activateOptions();
      async.addAppender(app);
    }

    if("true".equals(pProperties.getProperty(SYSLOG_PROPERTY)))
    {
      String host = pProperties.getProperty(SYSLOG_HOST_PROPERTY);
      String facility = pProperties.getProperty(SYSLOG_FACILITY_PROPERTY);

      if(pDebug != null)
      {
        pDebug.debug("Configuring syslog logger to '%s' (default localhost) " +
          "with facility '%s' (default local3).",
          host, facility);
      }
      SyslogAppender app = new SyslogAppender();
      app.setName("syslog");
      app.setLayout(new PatternLayout(FORMAT));
      app.setFacility(facility == null ? "LOCAL3" : facility);
      app.setSyslogHost(host == null ? "localhost" : host);
      app.activateOptions();
      async.addAppender(app);
      
    }

    if("true".equals(pProperties.getProperty(SMILOG_PROPERTY)))
    {
      try
      {
        final String path = pProperties.getProperty(SMILOG_BASE_PATH);

        String processName = pProperties.getProperty(PROCESSNAME_PROPERTY);
        String place = pProperties.getProperty(PLACE_PROPERTY);
        String roomId = LogUtils.getRoomId(place);

        // The name joins the process name and the place with its whitespace removed, for example
        // process web and place Room 12 under base /var/log give /var/log/web.Room12.log.
        final File f = new File(path, processName + "." + roomId + ".log");
        if(pDebug != null)
        {
          pDebug.debug("Configuring smi log to '%s'", path);
        }

        // This constructor opens the file, which is where the IOException caught below comes from.
        RollingFileAppender rfa = new RollingFileAppender(
          new PatternLayout(FORMAT), f.getAbsolutePath());

        // The file rolls at 10MB and at most five backups are kept, so at most six files of about
        // 60MB in total exist; only INFO and above reach this file.
        rfa.setMaxFileSize("10MB");
        rfa.setMaxBackupIndex(5);
        rfa.setThreshold(Level.INFO);

        async.addAppender(rfa);
      }
      catch(IOException e)
      {
        if(pDebug != null)
        {
          // The file appender is skipped, so the other appenders are still attached.
          pDebug.debug("Cannot open SMI log file appender. " +
            "SMI log file will NOT be written.");
          pDebug.printStackTrace(e);
        }
      }
    }

    Logger root = LogManager.getRootLogger();
    // The async appender is attached even when no switch is on; it then forwards to no appender.
    root.addAppender(async);
  }

  public static void configureLoggers(Properties pProperties)
  {
    // Only the first call applies its properties; later calls, even with different properties,
    // change nothing.
    if(!theLog4j_configured)
    {
      PropertyConfigurator.configure(pProperties);
      theLog4j_configured = true;
    }
  }

  /**
   * Never reset here, so once set it stays true for the life of the class.
   */
  static boolean theLog4j_configured = false;
}
