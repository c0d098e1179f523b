/*
 * Static facade that forwards error messages, with or without a throwable, to the logger named
 * TCR_OPERATOR_LOGGER; the private constructor blocks instantiation.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.util.Logger;

public final class TcrOperatorLogger {
  
  private TcrOperatorLogger() {
    
  }
  
  public static void error(String pMessage, Object... pArgs) {
    TCR_OPERATOR_LOGGER.error(pMessage, pArgs);
  }
  
  public static void error(String pMessage, Throwable pThrowable, Object... pArgs) {
    TCR_OPERATOR_LOGGER.error(pMessage, pThrowable, pArgs);
  }
  
  private static final Logger TCR_OPERATOR_LOGGER = Logger.getLogger("TCR_OPERATOR_LOGGER");
  
    
}
