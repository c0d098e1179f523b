package com.syvetia.pts.bms.bss.datatypes.api;

/**
 * Lists whether resuming EsBts is refused or allowed, and whether set range and cycling are
 * needed.
 */
public enum EsBtsResumeCondition
{
   ResumeNotAllowed,
   ResumeAllowedWithoutSetRange,
   ResumeAllowedWithSetRangeAndNoCycling,
   ResumeAllowedWithSetRangeAndCycling;
}
