package com.syvetia.icomp.core.checks;

/**
 * Check whose active state and result can be driven by its manager, used by the check-manager
 * classes.
 */
public interface InternalCheck extends Check {
    
    /**
     * {@inheritDoc}
     * @param pActive the active state.
     */
    @Override
    void setActive(boolean pActive);
    
    /**
     * Performs the check
     * @param pTimestamp the timestamp of analyzed data
     * @return true if the result was updated.
     */
    boolean perform(long pTimestamp);
    
    /**
     * Resets the result.
     */
    @Override
    void reset();

}
