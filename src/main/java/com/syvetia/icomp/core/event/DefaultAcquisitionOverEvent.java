package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

/**
 * The standard implementation of the AcquisitionOverEvent.
 *
 */
public class DefaultAcquisitionOverEvent extends AbstractEvent implements AcquisitionOverEvent
{
    /**
     * Create a new acquisition over event with an unknown container and default sequence number. The time stamp is set
     * to the current system time.
     *
     * @param pOrigin      The origin of the event.
     * @param pTimeEvent   The time event of the acquisition.
     */
    public DefaultAcquisitionOverEvent(final String pOrigin, final TimeEvent pTimeEvent)
    {
        // Delegates with the literal container "null" and sequence number zero, so events built
        // this way carry no factory-assigned identity.
        this("null", 0L, System.currentTimeMillis(), pOrigin, pTimeEvent);
    }

    /**
     * Create a new acquisition over event.
     *
     * @param pContainer        The container that created the event.
     * @param pSequenceNumber   The event's sequence number.
     * @param pTimeStamp        The event's time stamp.
     * @param pOrigin           The origin of the event.
     * @param pTimeEvent        The time event of the acquisition.
     */
    public DefaultAcquisitionOverEvent(final String pContainer, final long pSequenceNumber, final long pTimeStamp,
                                       final String pOrigin, final TimeEvent pTimeEvent)
    {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);

        // Checked after the super call; a null time event is rejected even though the base fields
        // have already been set.
        Assert.notNull(pTimeEvent, "The time-event may not be null.");
        mTimeEvent = pTimeEvent;
    }

    @Override
    public String getType()
    {
        return "AcquisitionOverEvent";
    }

    @Override
    public TimeEvent getTimeEvent()
    {
        return mTimeEvent;
    }

    @Override
    protected void toString(final StringBuilder pString)
    {
        super.toString(pString);
        // Appends the time event after the base fields so the acquisition period shows in log
        // output.
        pString.append(",time=").append(mTimeEvent);
    }

    // Private members

    /**
     * The time event representing the current acquisition period.
     */
    private final TimeEvent mTimeEvent;
}
