/*
 * Answers LoggerAccess calls from the local Log4j loggers rather than from a remote container, and
 * ignores the container name.
 */
package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.util.LoggerManager;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

class LoggerAccessStub implements LoggerAccess
{

  @Override
  public Set<LoggerData> getAllLoggers(String pContainerName)
  {
    HashSet<LoggerData> s = new HashSet<LoggerData>();
    for (Logger logger: LoggerManager.getAllLoggers())
    {
      // The effective level is reported, so inherited is true exactly when the logger has no level
      // of its own.
      s.add(new LoggerData(logger.getName(), logger.getEffectiveLevel(), logger.getLevel() == null));
    }
    return s;
  }

  @Override
  public Set<LoggerData> updateLogger(String pContainerName, String pLoggerName, Level pLevel)
  {
    LoggerManager.setLoggerLevel(pLoggerName, pLevel);
    // The whole reread set is returned, not just the changed logger.
    return getAllLoggers(pContainerName);
  }
}
