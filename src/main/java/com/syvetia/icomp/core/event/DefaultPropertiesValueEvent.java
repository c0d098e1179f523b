package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.Property;

import java.util.Set;

/**
 * Default implementation of a properties-value event that may be sent by an environment source to inform the listener
 * of a change in its properties. This event is usually used in conjunction with a REQUEST to set its properties or with
 * the works concerning a removal of the property from a particular receiver.
 *
 */
public class DefaultPropertiesValueEvent extends AbstractPropertiesBasedEvent implements PropertiesValueEvent
{
    /**
     * Creates a new event including the given property controlled by the given host.
     *
     * @param pOrigin     The originator of the event.
     * @param pProperties The changed properties.
     */
    public DefaultPropertiesValueEvent(final String pOrigin, final Set<Property<?>> pProperties)
    {
        // Shares its structure with the properties-changed event; only the type string differs.
        super(pOrigin, pProperties);
    }

    /**
     * Creates the properties value event with an explicitly set container, sequence number and time stamp.
     *
     * @param pContainer       The container that created the event.
     * @param pSequenceNumber  The event's sequence number.
     * @param pTimeStamp       The event's time stamp.
     * @param pOrigin          The originator of the event.
     * @param pProperties      The changed properties.
     */
    public DefaultPropertiesValueEvent(final String pContainer, final long pSequenceNumber, final long pTimeStamp,
                                       final String pOrigin, final Set<Property<?>> pProperties)
    {
        // Used by the event factory, which supplies the container, sequence number and time stamp.
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pProperties);
    }

    @Override
    public final String getType()
    {
        // Final type string so subclasses cannot change how receivers classify the event.
        return "PropertiesValueEvent";
    }
}
