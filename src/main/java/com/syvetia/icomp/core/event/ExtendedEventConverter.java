package com.syvetia.icomp.core.event;

/**
 * Represents the conversion from or to events for corresponding objects.
 * 
 * @param <T>
 *            The type of the objects that can be converted to/from events.
 */
public interface ExtendedEventConverter<T> {
	/**
	 * Construct objects from an event.
	 * 
	 * @param pEvent
	 *            The inbound event.
	 * @return Constructed objects.
	 * @throws IllegalArgumentException
	 *             If the event can not be handled.
	 */
	public T[] fromEvent(Event pEvent);

	/**
	 * Construct events from an object.
	 * 
	 * @param pObj
	 *            The outbound object.
	 * @return The events constructed to represent the object.
	 * @throws IllegalArgumentException
	 *             If the object can not be handled.
	 */
	public Event[] toEvent(T pObj);
}
