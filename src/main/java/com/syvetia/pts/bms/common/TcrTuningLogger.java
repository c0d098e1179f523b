/*
 * Static facade over the logger named TCR_TUNING_LOGGER that forwards debug, info, warn and error
 * calls with format arguments; the private constructor blocks instantiation.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.util.Logger;

public final class TcrTuningLogger {
	
	private TcrTuningLogger() {
		
	}

	public static void debug(String pMessage, Object... pArgs) {
		TCR_TUNING_LOGGER.debug(pMessage, pArgs);
	}
	
  public static void info(String pMessage, Object... pArgs) {
    TCR_TUNING_LOGGER.info(pMessage, pArgs);
  }
  
  public static void warn(String pMessage, Object... pArgs) {
    TCR_TUNING_LOGGER.warn(pMessage, pArgs);
  }
  
  /**
   * Only info takes a throwable separately from the format arguments.
   */
  public static void info(String pMessage, Throwable pThrowable, Object... pArgs) {
    TCR_TUNING_LOGGER.info(pMessage, pThrowable, pArgs);
  }
  
  public static void error(String pMessage, Object... pArgs) {
    TCR_TUNING_LOGGER.error(pMessage, pArgs);
  }
  
  private static final Logger TCR_TUNING_LOGGER = Logger.getLogger("TCR_TUNING_LOGGER");
}
