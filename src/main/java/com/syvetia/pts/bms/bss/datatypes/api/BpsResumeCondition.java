/*
 * Lists whether resuming BPS is refused, allowed directly, or allowed only after a prepare step.
 */
package com.syvetia.pts.bms.bss.datatypes.api;

public enum BpsResumeCondition
{
   ResumeNotAllowed,
   ResumeAllowedWithoutPrepare,
   ResumeAllowedWithPrepare;
}
