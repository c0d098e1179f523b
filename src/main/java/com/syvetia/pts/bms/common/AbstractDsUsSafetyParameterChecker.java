/*
 * Gives double-scattering and uniform-scanning safety checkers three numeric comparisons. Each one
 * appends a violation to the caller's result under a fixed message key, instead of throwing. The
 * subclass supplies the group tag and option id on each call, and the result collects every failed
 * comparison from one check pass.
 */
package com.syvetia.pts.bms.common;

import org.apache.commons.math.util.MathUtils;

public abstract class AbstractDsUsSafetyParameterChecker implements SafetyParameterChecker
{

   /**
    * Both bounds are inclusive. For example, with min 1.0 and max 5.0, the value 5.0 passes and
    * 5.1 adds a range violation. The arguments go to the result in the order name, value, min,
    * max.
    */
   protected void checkRange(SafetyParameterCheckerResult pResult,
                             String pGroupTag,
                             int pOptionId,
                             String pParameterName,
                             double pValue,
                             double pMin,
                             double pMax)
   {
      if ((pValue < pMin) || (pValue > pMax))
      {
         pResult.addViolation(pGroupTag,
                              "bms.violation.wobalgo.convalgo.option.range",
                              pOptionId,
                              pParameterName,
                              pValue,
                              pMin,
                              pMax);
      }
   }

   protected void checkEqual(SafetyParameterCheckerResult pResult,
                             String pGroupTag,
                             int pOptionId,
                             String pParameterName,
                             double pValue,
                             double pExpected)
   {
      // The comparison uses commons-math equality with an absolute tolerance of MathUtils.EPSILON,
      // so any difference larger than that tiny margin counts as a mismatch.
      if (!MathUtils.equals(pValue, pExpected, MathUtils.EPSILON))
      {
         pResult.addViolation(pGroupTag,
                              "bms.violation.wobalgo.convalgo.option.notequal",
                              pOptionId,
                              pParameterName,
                              pValue,
                              pExpected);
      }
   }

   /**
    * The check is one-directional: it fails only when the first value exceeds the second by more
    * than the threshold.
    */
   protected void checkDifference(SafetyParameterCheckerResult pResult,
                                  String pGroupTag,
                                  int pOptionId,
                                  String pFirstParameterName,
                                  double pFirstValue,
                                  String pSecondParameterName,
                                  double pSecondValue,
                                  double pThreshold)
   {
      // For example, first 5.0, second 3.0 and threshold 1.0 give 2.0 > 1.0, so a violation is
      // added. If the values are swapped, the difference is -2.0 and nothing is added. A
      // difference exactly equal to the threshold passes.
      if (pFirstValue - pSecondValue > pThreshold)
      {
         pResult.addViolation(pGroupTag,
                              "bms.violation.wobalgo.convalgo.option.difference",
                              pOptionId,
                              pFirstParameterName,
                              pSecondParameterName,
                              pFirstValue,
                              pSecondValue,
                              pThreshold);
      }
   }
}
