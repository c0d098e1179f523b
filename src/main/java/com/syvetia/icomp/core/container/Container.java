package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.util.Date;

/**
 * A running container and its observable properties; the *_PROPERTY names are the keys used for
 * property change notifications.
 */
public interface Container extends PropertyChangeProvider {
	/**
	 * Lifecycle order is IDLE, STARTING, STARTED, STOPPING, STOPPED.
	 */
	enum State { IDLE, STARTING, STARTED, STOPPING, STOPPED }

    /**
     * This property is updated periodically with the current date
     */
    String ALIVE_TIME_PROPERTY				= "aliveTime";

    /**
     * This property is updated each time it changes with it's new value.
     */
	String STATE_PROPERTY					= "state";

    /**
     * This property is updated each time it changes with it's new value.
     */
	String INSTANCE_NAME_PROPERTY			= "instanceName";

    /**
     * This property holds the place this container started from
     */
	String PLACE_PROPERTY					= "place";

    /**
     * This property holds the process name this container started from
     */
	String PROCESSNAME_PROPERTY				= "processName";

    /**
     * Property change key for the host name the container started from.
     */
    String HOSTNAME_PROPERTY				= "hostName";

    /**
     * Property change key for the formal classpath flag.
     */
    String FORMALCLASSPATH_PROPERTY         = "formalClasspath";

    /**
     * Property change key for the clinical process flag.
     */
    String CLINICALPROCESS_PROPERTY         = "clinicalProcess";

    /**
     * Returns the instance name.
	 * @return Name.
	 */
	String getInstanceName();

	/**
	 * @return State
	 */
	State getState();

	/**
     * Returns the date of last alive date update.
     * @return The date.
     */
    Date getAliveTime();

    /**
     * Returns the place the container started from.
     * @return The place
     */
    String getPlace();

    /**
     * Returns the name of process from it was run .
     * @return The name
     */
    String getProcessName();

    /**
     * Returns the hostname the container started from.
     * @return The hostname
     */
    String getHostName();


    /**
     * True when the container runs with the formal classpath.
     */
    boolean isFormalClasspath();

    /**
     * True when the container's process counts as clinical.
     */
    boolean isClinicalProcess();
}
