package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * An activity represents a managed operation.
 * 
 * <p>
 * In addition to enabling / disabling the activity, a client may also cancel an activity.
 * </p>
 * 
 * <p>
 * Please note that identification properties are not part of this interface (except for the activity identification).
 * They might be part of an implementation of the interface though.
 * </p>
 * 
 * @param <E> The activity name enumeration class.
 */
public interface Activity<E extends Enum<E>> extends PropertyChangeProvider {
    
    /** The name of the {@link #getStatus()} property. */
    public static final String STATUS_PROPERTY = "status";
    
    /** The name of the {@link #isCancelAllowed()} property. */
    public static final String CANCEL_ALLOWED_PROPERTY			= "cancelAllowed";
    
    /**
     * Returns the identification of the activity.
     * 
     * @return The identification of the activity.
     */
    public E getId();

    /**
     * Returns the current status of the activity.
     *
     * @return The current status of the activity.
     */
    public ActivityStatus getStatus();
    
    /**
     * true if cancelation of this activity is currently allowed, else false
     * 
     * @return true if cancelation of this activity is currently allowed, else false
     */
    public boolean isCancelAllowed();
    
    /**
     * true if disabling of this activity is currently allowed, else false
     * 
     * @return true if disabling of this activity is currently allowed, else false
     */
    public boolean isDisableAllowed();
    
    /**
     * Enables the activity.
     */
    public void enable();
    
    /**
     * Disables the activity.
     */
    public void disable();
    
    /**
     * Cancels currently enabled activity.
     */
    public void cancel();
    
    /**
     * Returns true if the activity is enabled.
     * 
     * @return True if the activity is enabled.
     */
    public boolean isEnabled();

}
