package com.syvetia.icomp.core.event;

/**
 * Represents the conversion from or to events for corresponding objects.
 * 
 * @param <T>
 *            The type of the objects that can be converted to/from events.
 */
public interface EventConverter<T> {
	/**
	 * Construct an object from with the information of an event.
	 * 
	 * @param pEvent
	 *            The inbound event.
	 * @return Constructed object.
	 * @throws IllegalArgumentException
	 *             If the event can not be handled.
	 */
	public T fromEvent(Event pEvent);

	/**
	 * Construct an event from an object.
	 * 
	 * @param pObj
	 *            The outbound object.
	 * @return The event constructed from that object.
	 * @throws IllegalArgumentException
	 *             If the object can not be handled.
	 */
	public Event toEvent(T pObj);
}
