package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.Property;

import java.util.Map;
import java.util.Set;

/**
 * Each create method returns a fully built event of the named kind. How container, sequence number
 * and time are filled in is up to the implementation.
 */
public interface EventFactory {
	/**
	 * Creates an invocation-request with the specified name and sender information. The name of the method being
	 * invoked must correspond to a defined method name.
	 * 
	 * @param pOrigin
	 *            The extra-component that requested this invocation.
	 * @param pTarget
	 *            The member-name of the element you want to address.
	 * @param pMethod
	 *            The name of the method being invoked. Must correspond to a defined method name.
	 * @param pParameters
	 *            The request parameters in form of objects.
	 * @return The constructed event.
	 */
	RequestEvent createRequestEvent(String pOrigin, String pTarget, String pMethod, Object... pParameters);

	/**
	 * Creates an invocation-response to be used when informing the calling side about a method invocation.
	 * 
	 * @param pOrigin
	 *            The extra-component that issued the response.
	 * @param pRequestEvent
	 *            The original request this is a response to.
	 * @param pFailure
	 *            An indicator whether this response is a failure.
	 * @param pResult
	 *            The result objects for the original request.
	 * @return The constructed event.
	 */
	ResponseEvent createResponseEvent(String pOrigin, RequestEvent pRequestEvent, boolean pFailure, Object... pResult);

	/**
	 * Creates a listener-event carrying another event to be broadcast.
	 * 
	 * @param pOrigin
	 *            The extra-component that issued the event.
	 * @param pEvent
	 *            The name of the original event to be broadcast.
	 * @param pParameters
	 *            The parameter objects.
	 * @return The constructed event.
	 */
	ListenerEvent createListenerEvent(String pOrigin, String pEvent, Object... pParameters);

	/**
	 * Creates an event issued by a container when notifying some clients about properties having been changed.
	 * 
	 * @param pOrigin
	 *            The extra-component that requested this properties-changed event.
	 * @param pChanges
	 *            The values extracted from the producers for those properties
	 * @return The constructed event.
	 */
	PropertiesChangedEvent createPropertiesChangedEvent(String pOrigin, Set<Property<?>> pChanges);

	/**
	 * Creates an event issued by a container when notifying some clients about the current values of properties.
	 * 
	 * @param pOrigin
	 *            The extra-component that requested this properties-value event.
	 * @param pProperties
	 *            The potentially-empty set of properties and their current values to be sent out.
	 * @return The constructed event.
	 */
	PropertiesValueEvent createPropertiesValueEvent(String pOrigin, Set<Property<?>> pProperties);

	/**
	 * Creates an event issued by an extra-component when informing the container about properties to be set as
	 * published ones.
	 * 
	 * @param pOrigin
	 *            The extra-component that published properties.
	 * @param pTarget
	 *            The name of the member-element you want to address.
	 * @return The constructed event.
	 */
	PublishPropertiesEvent createPublishPropertiesEvent(String pOrigin, String pTarget);

	/**
	 * Creates an event issued by an extra-component when informing the container about properties to be set.
	 * 
	 * @param pOrigin
	 *            The extra-component that set the properties.
	 * @param pTarget
	 *            The name of the member-element you want to address.
	 * @param pSetList
	 *            The set values for the properties.
	 * @return The constructed event.
	 */
	SetPropertiesEvent createSetPropertiesEvent(String pOrigin, String pTarget, Set<Property<?>> pSetList);

	/**
	 * Creates an event about the time being published.
	 * 
	 * @param pOrigin
	 *            The extra-component that issued this TimeEvent.
	 * @return The constructed event.
	 */
	TimeEvent createTimeEvent(String pOrigin);

	/**
	 * Creates an event marking that the work of data-acquisition is over.
	 * 
	 * @param pOrigin
	 *            The extra-component that is responsible for this part of the acquisition.
	 * @param pTime
	 *            The time being published with which this close event is associated.
	 * @return The constructed event.
	 */
	AcquisitionOverEvent createAcquisitionOverEvent(String pOrigin, TimeEvent pTime);

	/**
	 * Create an event that wraps and provides an executable that will be executed in the dispatcher-thread.
	 * 
	 * @param pExecutable
	 *            The runnable object that is to be executed with receiving this event.
	 * @return The constructed event.
	 */
	ExecutableInternalEvent createExecutableInternalEvent(Runnable pExecutable);

	/**
	 * Create an event that wraps and provides a map of named values.
	 * 
	 * @param pOrigin
	 *            The origin of the event.
	 * @param pValues
	 *            The named values as contained in the collection.
	 * @return The constructed event.
	 */
	ValueChangedEvent createValueChangedEvent(String pOrigin, Map<String, Object> pValues);
}
