package com.syvetia.pts.bms.common;

/**
 * Interface of services checking whether the input parameters are valid.
 */
public interface SafetyParameterChecker
{

   /**
    * Check whether the input parameters are valid.
    *
    * @return The set of violations.
    */
   SafetyParameterCheckerResult checkViolations();
}
