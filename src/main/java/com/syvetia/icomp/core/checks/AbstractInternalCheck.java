package com.syvetia.icomp.core.checks;

/**
 * Abstract helper class (super class) for checks implemented in Java. Implementations must call {@link #setResult(CheckResult)} to set the result of the
 * check if it is different from the previous result.
 * <p/>
 * This implemenation defines an internal result which is set upon calls of {@link #setResult(CheckResult)} but it will not be propagated to the result property
 * directly, meaning that the result property stays on UNKNOWN as long as the check is deactivated. The rationale behind this is that setting the result to
 * UNKNOWN when the check becomes activated should always happen.
 */
public abstract class AbstractInternalCheck
    extends AbstractCheck
    implements InternalCheck {

    @Override
    public void setActive(boolean pActive) {
        // The public result is reset to UNKNOWN on every call, whether or not the active state
        // changes.
        super.setResult(CheckResult.UNKNOWN);

        if (pActive != isActive()) {
            getLogger().info("Check %s activity changes from %s to %s, result is %s, internal result is %s.", getName(), isActive(), pActive, getResult(),
                    getInternalResult());
            // On a real change the result stays UNKNOWN, including on activation, until the next
            // setResult.
            super.setActive(pActive);
        } else if (pActive) {
            // Setting an already active check to active again republishes the stored internal
            // result.
            super.setResult(getInternalResult());
        }
    }

    /**
     * Set the result of the check. Before editing the data model, please make sure that the result has actually changed by using {@link CheckResult#equals(Object)}.
     * Otherwise, property change events are created and listeners are triggered unnecessarily for the same result. This method also stores the given value as
     * internal result. See {@link #getInternalResult()}.
     *
     * @param pResult result
     */
    @Override
    public void setResult(CheckResult pResult) {
        // Reference comparison; only the logging and storing are skipped for the same instance.
        if (pResult != mInternalResult) {
            getLogger().info("Check %s result changes from %s to %s.", getName(), mInternalResult, pResult);
            mInternalResult = pResult;
        }

        // Inactive checks keep the result only internally, so the public result stays UNKNOWN.
        if (isActive()) {
            super.setResult(pResult);
        }
    }

    /**
     * Return the internal result. To see if the internal result is propagated to the outside view of the data model, see {@link #isActive()}. The internal
     * result can be set using {@link #setResult(CheckResult)}.
     *
     * @return result
     */
    public CheckResult getInternalResult() {
        return mInternalResult;
    }

    @Override
    public boolean perform(long pTime) {
        if (isActive()) {
            doPerform(pTime);
            return true;
        }
        return false;
    }

    /**
     * This method is called by the check manager if this check is active. This method is implemented by the concrete Java implementation of the check.
     *
     * @param pTime time stamp of the "current" point in time
     */
    protected abstract void doPerform(long pTime);

    @Override
    public void reset() {
        // Active checks are never reset; the call only logs a warning.
        if (isActive()) {
            getLogger().warn("Not resetting check '%s' because it is active.", getName());
        } else {
            getLogger().info("Resetting check '%s'.", getName());
            doReset();
        }
    }

    /**
     * This method is called if the check is reset. Does nothing here.
     * This method is implemented by the concrete Java implementation of the check.
     *
     */
    protected void doReset() {
        // does nothing by default.
    }

    /**
     * Internal result.
     */
    private CheckResult mInternalResult = CheckResult.UNKNOWN;
}
