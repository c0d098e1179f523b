package com.syvetia.icomp.core.event;

/**
 * The confirmation event indicates the success or failure of specific task.
 *
 */
public class ConfirmationEvent extends AbstractPointToPointEvent
{
    /**
     * The event type.
     */
    public static final String EVENT_TYPE = "ConfirmationEvent";

    /**
     * Creates a new confirmation event.
     *
     * @param pOrigin    The source component of the event.
     * @param pTarget    The target component of the event.
     * @param pConfirmed Whether the task was completed with success.
     */
    public ConfirmationEvent(String pOrigin, String pTarget, boolean pConfirmed)
    {
        // The two-argument super constructor fills in container, sequence number and time stamp
        // itself, so only the confirmation flag is stored here.
        super(pOrigin, pTarget);
        mConfirmed = pConfirmed;
    }

    /**
     * Creates a new confirmation event from a source component.
     *
     * @param pContainer       The container that created the event.
     * @param pSequenceNumber  The event's sequence number.
     * @param pTimeStamp       The event's time stamp.
     * @param pOrigin          The origin of the event.
     * @param pTarget          The target component of the event.
     * @param pConfirmed       Whether the task was completed with success.
     */
    public ConfirmationEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin, String pTarget,
                             boolean pConfirmed)
    {
        // Used when the event identity is assigned externally, for example by an event factory, so
        // container and sequence number are kept as given.
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget);
        mConfirmed = pConfirmed;
    }

    @Override
    public String getType()
    {
        // The type string is the public constant so receivers can compare against EVENT_TYPE
        // instead of a repeated literal.
        return EVENT_TYPE;
    }

    /**
     * Tests whether the antecedent event was completed with success.
     *
     * @return True if the antecedent event was completed with success.
     */
    public boolean isConfirmed()
    {
        // The flag is final, so an event's outcome never changes after construction.
        return mConfirmed;
    }

    // Private members

    /**
     * True if the antecedent event was completed with success.
     */
    private final boolean mConfirmed;
}
