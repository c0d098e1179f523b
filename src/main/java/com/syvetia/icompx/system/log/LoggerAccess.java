package com.syvetia.icompx.system.log;

import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;

import java.util.Set;

import org.apache.log4j.Level;

/**
 * Interface to allow reading and updating of logger information in the container of this client. It
 * is implemented by the corresponding proxy.
 */
public interface LoggerAccess
{
  /**
   * Gets the current loggers of a container.
   * 
   * @param pContainerName
   *          The name of the container.
   * @return The loggers of the container.
   * @throws RequestException
   *           If any error occurs during this operation.
   * @throws RequestTimeoutException
   *           If the request times out.
   */
  Set<LoggerData> getAllLoggers(String pContainerName) throws RequestException, RequestTimeoutException;

  /**
   * Updates the log level of a category and returns the updated loggers.
   * 
   * @param pContainerName
   *          The name of the container.
   * @param pCategoryName
   *          Name of a category. Must not be <code>null</code> or the empty string.
   * @param pLevel
   *          A Log4j Level. If <code>null</code>, the log level is set to <code>NULL</code> or the
   *          corresponding inherited (if any).
   * @return The loggers of the container.
   * @throws RequestException
   *           If any error occurs during this operation.
   * @throws RequestTimeoutException
   *           If the request times out.
   */
  Set<LoggerData> updateLogger(String pContainerName, String pCategoryName, Level pLevel)
        throws RequestException, RequestTimeoutException;
}
