package com.syvetia.icomp.core.activity;

import com.syvetia.icomp.core.util.Logger;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Abstract Activity
 *
 */
@SuppressWarnings({"deprecation"})
@Deprecated
public abstract class AbstractActivity implements Activity {
    // The logger is static and shared by all subclasses of this class.
    protected static final Logger LOGGER = Logger.getLogger();


    /**
     * Property change support
     */
    private final PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * May this activity be cancelled?
     * <br>
     * Default value is false;
     */
    private boolean mMayCancel = false;
    /**
     * Status
     * <br>
     * Default status is off;
     */
    private Status mStatus = Status.Off;


    /**
     * Protected constructor for subclasses
     */
    protected AbstractActivity() {
    }


    /**
     * Enable
     */
    public abstract void enable();

    /**
     * Disable
     */
    public abstract void disable();

    /**
     * Cancel
     */
    public abstract void cancel();


    /**
     * Status
     *
     * @return Status
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * May cancel activity?
     *
     * @return True if activity may be cancelled; false if not
     */
    public boolean mayCancel() {
        return mMayCancel;
    }

    /**
     * May disable activity?
     *
     * @return True if activity may be disabled; false if not
     */
    public boolean mayDisable() {
        /*
         * May disable if not in status ongoing
         */
        return (mStatus != Status.Ongoing);
    }

    /**
     * Check if activity is enabled
     *
     * @return true if activity is enabled; false if not
     */
    public boolean isEnabled() {
        // Every status except Off, including Complete, Cancelled and Error, counts as enabled.
        return (mStatus != Status.Off);
    }


    /**
     * Set status
     *
     * @param pStatus New Status
     */
    protected void setStatus(Status pStatus) {
        // Nothing is logged or fired when the status is unchanged, so listeners see only real
        // transitions.
        if (mStatus != pStatus) {
            /*
             * Do a log when status does not equal
             */
            LOGGER.info("Activity %s status change: %s --> %s", getName(), mStatus, pStatus);
            /*
             * Fire
             */
            mPropertyChangeSupport.firePropertyChange
                    (
                            getNotificationPrefix() + "." + STATUS_PROPERTY_NAME,
                            mStatus,
                            mStatus = pStatus
                    );
        }
    }

    /**
     * Set/Reset May Cancel flag
     *
     * @param pMayCancel True if cancel is allowed; false otherwise
     */
    protected void setMayCancel(boolean pMayCancel) {
        // An unchanged flag produces no log line and no event.
        if (mMayCancel != pMayCancel) {
            /*
             * Do a log when status does not equal
             */
            LOGGER.info("Activity %s cancel-able change: %s --> %s", getName(), mMayCancel, pMayCancel);
            /*
             * Fire
             */
            mPropertyChangeSupport.firePropertyChange
                    (
                            getNotificationPrefix() + "." + MAY_CANCEL_PROPERTY_NAME,
                            mMayCancel,
                            mMayCancel = pMayCancel
                    );

        }
    }


    /**
     * Get Property Change Support instance
     *
     * @return Property Change Support
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        // The support object itself is returned, so callers can add listeners or fire events on
        // this activity directly.
        return mPropertyChangeSupport;
    }

    /**
     * Add property change listener
     *
     * @param pListener Listener
     */
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        mPropertyChangeSupport.addPropertyChangeListener(pListener);
    }

    /**
     * Remove property change listener
     *
     * @param pListener Listener
     */
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mPropertyChangeSupport.removePropertyChangeListener(pListener);
    }

}
