package com.syvetia.icomp.core.activity;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * Interface that contains basic activity actions. An Activity is a task that can be enabled, disabled and
 * cancelled.
 *
 */
@Deprecated
@SuppressWarnings({"deprecation"})
public interface Activity extends PropertyChangeProvider {
    /**
     * Status of the activity
     */
    public static enum Status {
        /**
         * Off means disabled. Every other value means enabled, as isEnabled() in AbstractActivity
         * shows.
         */
        Off,
        Idle,
        Ongoing,
        Complete,
        Cancelled,
        /**
         * Ongoing is the only status in which AbstractActivity.mayDisable() returns false.
         */
        Error;
    }

    /**
     * ****************************************************************************************************
     * <br>
     * Events. Event definitions for activity property change listener.
     * <br>
     * Notifications contain the event name (notification prefix, a dot and the property name), old value and new
     * value.
     * ******************************************************************************************************
     */
    /**
     * Property name for status property
     */
    public static final String STATUS_PROPERTY_NAME = "Status";
    /**
     * Property name for mayDisable property
     */
    @Deprecated
    public static final String DISABLE_PROPERTY_NAME = "MayDisable";
    /**
     * Property name for mayCancel property
     */
    public static final String MAY_CANCEL_PROPERTY_NAME = "MayCancel";

    /**
     * *****************************************************************************************************
     * <br>
     * Activity Interface
     * <br>
     * *****************************************************************************************************
     */

    /**
     * Enable
     */
    public void enable();

    /**
     * Disable
     */
    public void disable();

    /**
     * Cancel
     */
    public void cancel();

    /**
     * Status
     *
     * @return Current Status
     */
    public Status getStatus();

    /**
     * Name of the activity
     *
     * @return Name
     */
    public String getName();

    /**
     * Get the name that is used as prefix for change notifications (originating from this activity)
     *
     * @return Notification prefix
     */
    public String getNotificationPrefix();

    /**
     * Check if activity is enabled
     *
     * @return true if activity is enabled; false if not
     */
    public boolean isEnabled();

    /**
     * May cancel activity?
     *
     * @return True if activity may be cancelled; false if not
     */
    public boolean mayCancel();

    /**
     * May disable activity?
     *
     * @return True if activity may be disabled; false if not
     */
    @Deprecated
    public boolean mayDisable();
}
