package com.syvetia.icomp.core.event;

/**
 * This shares the sequence-number generator and time guard of an existing factory, so its events
 * continue the same numbering and clock.
 */
public class EventFactoryWithConfirmationEvent extends DefaultEventFactory {

    /**
     * Constructs a new EventFactoryWithConfirmationEvent using an existing {@link DefaultEventFactory} to build the
     * {@link ConfirmationEvent}
     * 
     * @param pEventFactory
     *            The previous {@link DefaultEventFactory} to get {@link SequenceNumberGenerator} and {@link TimeGuard}
     *            to build the {@link Event}
     */
    public EventFactoryWithConfirmationEvent(DefaultEventFactory pEventFactory) {
        // Both dependencies are copied at construction, so replacing them on the source factory
        // afterwards does not affect this one.
        setSequenceNumberGenerator(pEventFactory.getSequenceNumberGenerator());
        setTimeGuard(pEventFactory.getTimeGuard());
    }


    public ConfirmationEvent createConfirmationEvent(String pOrigin, String pTarget, boolean pConfirmed) {
        // The container and sequence number both come from the shared generator. Each call
        // consumes one sequence number.
        return new ConfirmationEvent(getSequenceNumberGenerator().getContainer(), getSequenceNumberGenerator()
                .nextSequenceNumber(), getTimeGuard().currentTime(), pOrigin, pTarget, pConfirmed);
    }
}
