package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Receives forwarded log requests and writes them to a local log4j logger, whose name must be set
 * before the first log call.
 */
public class Log4JReceiver
extends AbstractComponent
{
   private Logger mLogger;

   @ComponentMethod
   public void log(int pLogLevel, String pMessage)
   {
      // Level.toLevel maps an unknown integer to DEBUG, so an unrecognised level still gets
      // logged.
      mLogger.log(Level.toLevel(pLogLevel), pMessage);
      // Signals completion to the caller only after the message has been logged.
      getCallback().callSucceeded();
   }

   public void setLoggerName(String pLoggerName)
   {
      mLogger = Logger.getLogger(pLoggerName);
   }
}
