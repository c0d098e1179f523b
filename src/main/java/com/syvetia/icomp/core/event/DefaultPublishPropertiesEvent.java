package com.syvetia.icomp.core.event;

/**
 * Default implementation of a properties-value publish event that may be sent by an environment source without a prior
 * request during initialization of a situation.
 *
 */
public class DefaultPublishPropertiesEvent extends AbstractPointToPointEvent
        implements PublishPropertiesEvent
{
    /**
     * Creates a new publish properties event.
     *
     * @param pOrigin The originator of the event.
     * @param pTarget The target destination of the event.
     */
    public DefaultPublishPropertiesEvent(final String pOrigin, final String pTarget)
    {
        // Carries no data beyond origin and target; the type alone expresses the publish request.
        super(pOrigin, pTarget);
    }

    /**
     * Creates the properties publish request event with an explicitly set container, sequence number and time stamp.
     *
     * @param pContainer      The container that created the event.
     * @param pSequenceNumber The event's sequence number.
     * @param pTimeStamp      The event's time stamp.
     * @param pOrigin         The originator of the event.
     * @param pTarget         The target destination of the event.
     */
    public DefaultPublishPropertiesEvent(final String pContainer, final long pSequenceNumber, final long pTimeStamp,
                                         final String pOrigin, final String pTarget)
    {
        // Used by the event factory, which supplies the container, sequence number and time stamp.
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget);
    }

    @Override
    public String getType()
    {
        return "PublishPropertiesEvent";
    }
}
