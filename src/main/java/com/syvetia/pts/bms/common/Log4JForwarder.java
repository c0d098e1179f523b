package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractProxy;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Forwards log4j events from a named logger to a remote component as "log" requests carrying the
 * numeric level and the message. This pairs with the log(int, String) component method of
 * Log4JReceiver.
 */
public final class Log4JForwarder
   extends AbstractProxy
{
   /**
    * Each call attaches a new appender, so calling it twice for the same logger forwards every
    * event twice.
    */
   public void setLoggerName(String pLoggerName)
   {
      Logger logger = Logger.getLogger(pLoggerName);
      logger.addAppender(new RequestEventAppender());
   }

   private class RequestEventAppender
      extends AppenderSkeleton
   {
      @Override
      protected void append(LoggingEvent pEvent)
      {
         // The level is sent as its integer form so the receiver can rebuild it with
         // Level.toLevel(int). The raw message is sent unformatted.
         proxyRequest("log", pEvent.getLevel().toInt(), pEvent.getMessage());
      }

      @Override
      public void close()
      {
         // Nothing to do here.
      }

      @Override
      public boolean requiresLayout()
      {
         // Returns false because only the raw message is forwarded, so no layout is ever applied.
         return false;
      }
   }
}
