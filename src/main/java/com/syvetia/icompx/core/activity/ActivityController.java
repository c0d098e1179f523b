package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * An activity controller allows to manage a sequence of activities. At any time, its current activity
 * becomes known through the {@link ActivityController#getCurrentActivityName()} property.
 * 
 * @param <E> The activity name enumeration class.
 */
public interface ActivityController<E extends Enum<E>> extends PropertyChangeProvider {

	/** The name of the {@link #isCancelAllowed()} property. */
	public static final String CANCEL_ALLOWED_PROPERTY = "cancelAllowed";
	
	/** The name of the {@link #getCurrentActivityName()} property. */
	public static final String CURRENT_ACTIVITY_NAME_PROPERTY = "currentActivityName";
	
	/** The name of the {@link #getCurrentActivityStatus()} property. */
	public static final String CURRENT_ACTIVITY_STATUS_PROPERTY = "currentActivityStatus";

	/**
	 * true if the activity controller is currently able to start the next activity, else false
	 * 
	 * @return true if the activity controller is currently able to start the next activity, else false
	 */
	public boolean mayProgress();

	/**
	 * cancel the current activity
	 */
	public void cancel();

	/**
	 * true if cancelation of the current activity is currently allowed, else false
	 * 
	 * @return true if cancelation of the current activity is currently allowed, else false
	 */
	public boolean isCancelAllowed();
	
	/**
	 * Returns the identification of the activity that is currently being processed.
	 * 
	 * @return The identification of the activity that is currently being processed.
	 */
	public E getCurrentActivityName();

	/**
	 * Returns the current status of the activity that is currently being processed.
	 * 
	 * @return The current status of the activity that is currently being processed.
	 */
	public ActivityStatus getCurrentActivityStatus();
}
