package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import java.util.Map;
import java.util.Set;

/**
 * The default event factory creates the events of the services based on pre-given sequence number generators and the
 * send sequence number generator.
 *
 */
public class DefaultEventFactory implements EventFactory
{
    /**
     * Creates a new default event factory with a sequence number generator that is not already set.
     */
    public DefaultEventFactory()
    {
    }

    /**
     * Creates a new default event factory with the given ID-Provider.
     *
     * @param pGenerator The id-provider for the creation of events.
     */
    public DefaultEventFactory(final SequenceNumberGenerator pGenerator)
    {
        // Goes through the setter so the null check applies to this constructor too.
        setSequenceNumberGenerator(pGenerator);
    }

    /**
     * Sets the identification provider used by the event factory. The ID-provider must not be null. The sequence number
     * generator and its associated container name is used to fill the relevant event fields.
     *
     * @param pGenerator The sequence number generator to be set for this event factory.
     */
    public void setSequenceNumberGenerator(final SequenceNumberGenerator pGenerator)
    {
        Assert.notNull(pGenerator, "The id-provider is not given.");
        // Without a generator every create method throws, because each one reads the container and
        // the next sequence number.
        mGenerator = pGenerator;
    }

    @Override
    public RequestEvent createRequestEvent(final String pOrigin, final String pTarget, final String pOperation,
                                           final Object... pParameters)
    {
        // Each create call takes a fresh sequence number, so every event from this factory gets
        // its own number from the generator.
        return new DefaultRequestEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pTarget, pOperation, pParameters);
    }

    @Override
    public ResponseEvent createResponseEvent(final String pOrigin, final RequestEvent pRequestEvent,
                                             final boolean pFailure, final Object... pResult)
    {
        return new DefaultResponseEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pRequestEvent, pFailure, pResult);
    }

    @Override
    public ListenerEvent createListenerEvent(final String pOrigin, final String pEvent, final Object... pParameters)
    {
        return new DefaultListenerEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pEvent, pParameters);
    }

    @Override
    public PropertiesChangedEvent createPropertiesChangedEvent(final String pOrigin, final Set<Property<?>> pProperties)
    {
        return new DefaultPropertiesChangedEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pProperties);
    }

    @Override
    public PropertiesValueEvent createPropertiesValueEvent(final String pOrigin, final Set<Property<?>> pProperties)
    {
        return new DefaultPropertiesValueEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pProperties);
    }

    @Override
    public PublishPropertiesEvent createPublishPropertiesEvent(final String pOrigin, final String pTarget)
    {
        return new DefaultPublishPropertiesEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pTarget);
    }

    @Override
    public SetPropertiesEvent createSetPropertiesEvent(final String pOrigin, final String pTarget, final Set<Property<?>> pProperties)
    {
        return new DefaultSetPropertiesEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pTarget, pProperties);
    }

    @Override
    public TimeEvent createTimeEvent(final String pOrigin)
    {
        // All time stamps come from the time guard instead of the system clock, so a replaced
        // guard controls event times.
        return new DefaultTimeEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(), pOrigin);
    }

    @Override
    public AcquisitionOverEvent createAcquisitionOverEvent(final String pOrigin, final TimeEvent pTimeEvent)
    {
        return new DefaultAcquisitionOverEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                pOrigin, pTimeEvent);
    }

    @Override
    public ExecutableInternalEvent createExecutableInternalEvent(final Runnable pRunnable)
    {
        // Internal events use the fixed origin "Unknown" and target "Internal" because no
        // component routes them.
        return new RunnableInternalEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(), mTimeGuard.currentTime(),
                                         "Unknown", "Internal", pRunnable);
    }

    @Override
    public ValueChangedEvent createValueChangedEvent(final String pOrigin, final Map<String, Object> pValues)
    {
        return new DefaultValueChangedEvent(mGenerator.getContainer(), mGenerator.nextSequenceNumber(),
                                            mTimeGuard.currentTime(), pOrigin, pValues);
    }

    /**
     * Gets the sequence number generator of this factory.
     *
     * @return The sequence number generator (may be null).
     */
    protected SequenceNumberGenerator getSequenceNumberGenerator()
    {
        // Null when the factory was built with the no-argument constructor and no generator has
        // been set.
        return mGenerator;
    }

    /**
     * Gets the time source associated with the event factory. This time guard will be used to create the actual time
     * source events.
     *
     * @return The time guard.
     */
    protected TimeGuard getTimeGuard()
    {
        return mTimeGuard;
    }

    /**
     * Sets the time guard for this factory. The new time guard must not be null.
     *
     * @param pTimeGuard The time guard.
     */
    public void setTimeGuard(final TimeGuard pTimeGuard)
    {
        Assert.notNull(pTimeGuard, "The time guard may not be null.");
        // Defaults to TimeGuards.DEFAULT until replaced.
        mTimeGuard = pTimeGuard;
    }

    // Private members.

    /**
     * The sequence number generator giving the sequence numbers upon which the event's identities are based.
     */
    private SequenceNumberGenerator mGenerator;

    /**
     * The provider of the time for the time-based events.
     */
    private TimeGuard mTimeGuard = TimeGuards.DEFAULT;
}
