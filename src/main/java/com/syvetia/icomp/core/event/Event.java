package com.syvetia.icomp.core.event;

import java.util.Date;

/**
 * getType distinguishes event kinds where generics hide the concrete class. getUniqueId is
 * expected to be unique for each event.
 */
public interface Event {
	/**
	 * This is the value getOrigin returns when the issuer is unknown.
	 */
	public static final String UNKNOWN_ORIGIN = "Unknown";


	/**
	 * Returns the type of the event. <br>
	 * <br>
	 * This helps to distinguish the subevents even when generics are used where they all have the same parent-type.
	 * 
	 * @return The string defining the type of the event.
	 */
	String getType();

	/**
	 * Return the origin that issued this event or <code>UNKNOWN_ORIGIN</code> if the issuer is not known.
	 * 
	 * @return The identifier of the origin.
	 */
	String getOrigin();

	/**
	 * Return the timestamp when this event was created.
	 * 
	 * @return The timestamp of creation.
	 */
	Date getTimeStamp();

	/**
	 * Returns a unique identifier of this event.
	 * 
	 * @return A unique identifier of this event.
	 */
	String getUniqueId();

	/**
	 * Return the name of the container that issued this event.
	 * 
	 * @return The name of the container that issued this event.
	 */
	String getContainer();

	/**
	 * Returns the sequence number of the event.
	 * 
	 * @return The sequence number.
	 */
	long getSequenceNumber();
}
