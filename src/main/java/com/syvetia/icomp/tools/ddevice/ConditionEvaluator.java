package com.syvetia.icomp.tools.ddevice;

/** Interface to evaluate a boolean expression. */
public interface ConditionEvaluator {
    /**
     * Evaluates an input expression.
     * @param pCondition must be a comparison on the form : "IsStruck > IsCut"
     * @return true if the condition is true, false otherwise.
     */
    boolean evaluateCondition(String pCondition);
}
