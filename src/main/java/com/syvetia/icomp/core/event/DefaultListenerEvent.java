package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Objects;

/**
 * This event is the standard implementation for notification-based listener communication. It holds an event string
 * acting as a unique identifier of the event and an optional list of parameters to provide additional data.
 *
 */
public class DefaultListenerEvent extends AbstractEvent implements ListenerEvent
{
    /**
     * Creates a new listener event for notification receivers with an unknown container and default sequence number.
     * The time stamp is set to the current system time.
     *
     * @param pOrigin     The originator of the event.
     * @param pEvent      The name of the event that defines its identity and type.
     * @param pParameters The additional parameters of the event.
     */
    public DefaultListenerEvent(final String pOrigin, final String pEvent, final Object... pParameters)
    {
        // Container "null" and sequence number zero mark an event created outside a factory; the
        // time stamp is the system clock.
        this("null", 0L, System.currentTimeMillis(), pOrigin, pEvent, pParameters);
    }

    /**
     * Creates a new listener event with fully qualified parameters.
     *
     * @param pContainer       The container that created the event.
     * @param pSequenceNumber  The event's sequence number.
     * @param pTimeStamp       The event's time stamp.
     * @param pOrigin          The originator of the event.
     * @param pEvent           The name of the event that defines its identity and type.
     * @param pParameters      The additional parameters.
     */
    public DefaultListenerEvent(final String pContainer, final long pSequenceNumber, final long pTimeStamp,
                                final String pOrigin, final String pEvent, final Object... pParameters)
    {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);

        Assert.notNull(pEvent, "The event name of the listener event may not be null.");
        // The varargs array itself may not be null; an empty array is allowed and means no
        // parameters.
        Assert.notNull(pParameters, "The result of the listener event may not be null.");

        mEvent = pEvent;
        // Reuses the request-event rule: the array is copied, null elements are rejected, and
        // mutable dates are frozen.
        mParameters = DefaultRequestEvent.checkParameters(pParameters);
    }

    @Override
    public final String getType()
    {
        return "ListenerEvent";
    }

    @Override
    public String getEvent()
    {
        return mEvent;
    }

    @Override
    public Object[] getParameters()
    {
        // Unlike DefaultRequestEvent, the internal array is returned without a clone, so callers
        // can change the stored parameters.
        return mParameters;
    }

    @Override
    protected void toString(final StringBuilder pString)
    {
        super.toString(pString);
        pString.append(",event=").append(getEvent());
        pString.append(",parameters=").append(Objects.toString(getParameters()));
    }

    // Private members

    /**
     * The name of the event that identifies the event's type.
     */
    private final String mEvent;

    /**
     * The additional parameters of the event.
     */
    private final Object[] mParameters;
}
