package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.component.AbstractBean;

/**
 * Abstract Check
 *
 */
public abstract class AbstractCheck extends AbstractBean implements Check {
    /**
     * Constructor
     */
    protected AbstractCheck() {
        super();
    }

    /**
     * @see Check#getName()
     */
    public String getName() {
        return mName;
    }

    /**
     * Set name
     *
     * @param pName the name to set
     */
    public void setName(String pName) {
        // The old value is read before the assignment, so the event carries both the old and the
        // new value. No event is fired when the two are equal and non-null.
        firePropertyChange("name", mName, mName = pName);
    }

    /**
     * @see Check#getGroup()
     */
    public String getGroup() {
        return mGroup;
    }

    /**
     * Set group
     *
     * @param pGroup the group to set
     */
    public void setGroup(String pGroup) {
        firePropertyChange("group", mGroup, mGroup = pGroup);
    }

    /**
     * @see Check#isActive()
     */
    public boolean isActive() {
        return mActive;
    }

    /**
     * Set active
     *
     * @param pActive the active to set
     */
    public void setActive(boolean pActive) {
        // Booleans are boxed, so setting the same value again fires no event.
        firePropertyChange("active", mActive, mActive = pActive);
    }

    /**
     * @return the result of the check
     */
    public CheckResult getResult() {
        return mResult;
    }

    /**
     * Set result
     *
     * @param pResult result that will be set
     */
    public void setResult(CheckResult pResult) {
        firePropertyChange("result", mResult, mResult = pResult);
    }

    /**
     * reset
     */
    public void reset() {
        // may be overridden by specific subclasses
    }

    @Override
    public String toString() {
        // A null name or group is printed as "null".
        return "Check(name:" + mName + ",group:" + mGroup + ")";
    }

    /**
     * Name
     */
    private String mName = "";
    /**
     * Group
     */
    private String mGroup = "";
    /**
     * Active
     */
    private boolean mActive = false;
    /**
     * Result
     */
    private CheckResult mResult = CheckResult.UNKNOWN;
}
