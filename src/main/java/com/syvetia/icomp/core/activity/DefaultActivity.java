package com.syvetia.icomp.core.activity;

import com.syvetia.icomp.core.util.Logger;

/**
 * Default implementation of a basic activity
 *
 */
@SuppressWarnings({"deprecation"})
@Deprecated
public class DefaultActivity
        extends AbstractActivity {
    // This field hides the LOGGER of AbstractActivity, so code in this class logs through this
    // instance.
    protected static final Logger LOGGER = Logger.getLogger();


    /**
     * @see Activity#enable()
     */
    @Override
    public void enable() {
        LOGGER.debug("enable()");
        // Any status other than Off counts as enabled, so enabling from Complete or Error does
        // nothing.
        if (isEnabled()) {
            LOGGER.warn("Already enabled - nothing to do()");
            return;
        }
        /*
         * Enable concrete activity
         */
        if (doEnable()) {
            /*
             * Switch to status idle
             */
            setStatus(Status.Idle);
            /*
             * Notify cancel not-allowed
             */
            setMayCancel(false);
        }

    }


    /**
     * @see Activity#disable()
     */
    @Override
    public void disable() {
        LOGGER.debug("disable()");
        if (!isEnabled()) {
            LOGGER.debug("already disabled - nothing to do()");
            return;
        }
        /*
         * Disable concrete activity
         */
        if (doDisable()) {
            /*
             * Switch to status off
             */
            setStatus(Status.Off);
            /*
             * Notify cancel not-allowed
             */
            setMayCancel(false);
        }
    }

    /**
     * @see Activity#cancel()
     */
    @Override
    public void cancel() {
        LOGGER.debug("cancel()");
        /*
         * Nothing to do in case of not enabled
         */
        if (!isEnabled()) {
            LOGGER.warn("Not enabled!");
            return;
        }
        /*
         * Nothing to do in case of idle
         */
        if (getStatus() == Status.Idle) {
            LOGGER.warn("Already idle!");
            return;
        }
        /*
         * May cancel?
         */
        if (!mayCancel()) {
            LOGGER.warn("Unable to perform a cancel!");
            return;
        }
        /*
         * Cancel
         */
        if (doCancel()) {
            /*
             * Switch to status idle
             */
            setStatus(Status.Idle);
            /*
             * Notify cancel not-allowed
             */
            setMayCancel(false);
        }
    }

    /**
     * @see Activity#getName()
     */
    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * @see Activity#getNotificationPrefix()
     */
    @Override
    public String getNotificationPrefix() {
        // The prefix is the simple class name, so two instances of the same class fire events
        // under the same names.
        return getName();
    }

    /**
     * Do disable
     *
     * @return true if disable action succeeded; false if not
     */
    protected boolean doDisable() {
        // To be implemented by subclasses
        return true;
    }

    /**
     * Do enable
     *
     * @return true if enable action succeeded; false if not
     */
    protected boolean doEnable() {
        // To be implemented by subclasses
        return true;
    }

    /**
     * Do cancel
     *
     * @return true if cancel action succeeded; false if not
     */
    protected boolean doCancel() {
        // To be implemented by subclasses
        return true;
    }

}
