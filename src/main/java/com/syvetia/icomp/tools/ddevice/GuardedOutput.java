/*
 * Writes a boolean or integer to the device through the plain output path, but only when the
 * evaluator reports the stored statement as true; otherwise the write is silently dropped.
 */
package com.syvetia.icomp.tools.ddevice;

public class GuardedOutput extends SimpleOutput {

    public void setStatement(String pStatement) {
        mStatement = pStatement;
    }

    public void setConditionEvaluator(ConditionEvaluator pEvaluator) {
        mEvaluator = pEvaluator;
    }

    @Override
    public void setValue(ModbusManager pManager, boolean pValue) {
        // The evaluator and statement must both be set before any write, and the condition is
        // checked again on every call.
        if (mEvaluator.evaluateCondition(mStatement)) {
            super.setValue(pManager, pValue);
        }
    }

    @Override
    public void setValue(ModbusManager pManager, int pValue) {
        if (mEvaluator.evaluateCondition(mStatement)) {
            super.setValue(pManager, pValue);
        }
    }

    private ConditionEvaluator mEvaluator;

    private String mStatement;
}
