package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;
import com.syvetia.icomp.core.util.Objects;

import java.util.Date;

/**
 * A REQUEST event holds the necessary information to convey a service requests to a receiving node and to enable it
 * to take the necessary treatment steps for this request. The event holds the information about the requested service
 * type, the operation to be executed and the operational parameters. Each REQUEST event has one but only one receiver. If
 * the node should receive a REQUEST for sending it to multiple receivers, it must create multiple REQUEST events or
 * process the same event at the recipient of the event by renaming it.
 *
 */
public class DefaultRequestEvent extends AbstractPointToPointEvent implements RequestEvent
{
    /**
     * Creates a new request event with the given origin and parameters. The container is set to "null" and the sequence
     * number to zero. The time stamp is set to the current system time.
     *
     * @param pOrigin    The originator of the event.
     * @param pTarget    The target destination of the event.
     * @param pOperation The name of the requested operation.
     * @param pParameters The parameters that are needed by the requested operation.
     * <p> The component providing the service must be able to invoke the operation. The parameters provided to the
     * service must also provide their meaning and interpretation. </p>
     */
    public DefaultRequestEvent(final String pOrigin, final String pTarget, final String pOperation,
                               final Object... pParameters)
    {
        // Container "null" and sequence number zero mark an event created outside a factory.
        this("null", 0L, System.currentTimeMillis(), pOrigin, pTarget, pOperation, pParameters);
    }

    /**
     * Creates a request event from a source component and an explicitly defined container and sequence number.
     *
     * @param pContainer      The container that created the event.
     * @param pSequenceNumber The event's sequence number.
     * @param pTimeStamp      The event's time stamp.
     * @param pOrigin         The originator of the event.
     * @param pTarget         The target destination of the event.
     * @param pOperation      The name of the requested operation.
     * @param pParameters The parameters that are needed by the requested operation.
     */
    public DefaultRequestEvent(final String pContainer, final long pSequenceNumber, final long pTimeStamp,
                               final String pOrigin, final String pTarget, final String pOperation,
                               final Object... pParameters)
    {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget);

        Assert.notNull(pOperation, "The operation of the request may not be null.");
        Assert.notNull(pParameters, "The parameters of the request may not be null.");

        mOperation = pOperation;
        mParameters = checkParameters(pParameters);
    }

    /**
     * Performs checks on the given parameters for the event. Mutable dates are replaced by final dates.
     *
     * @param pParameters The parameters to be checked for null safety.
     *
     * @return The new object array.
     */
    static Object[] checkParameters(final Object[] pParameters)
    {
        // The array is copied so the caller's array can be changed later without altering the
        // event.
        final Object[] copy = pParameters.clone();
        for (int i = 0; i < copy.length; i++)
        {
            // The check runs on every element, so one null parameter rejects the whole event.
            Assert.notNull(copy[i], "No parameter may be null.");
            if (copy[i] instanceof Date && !(copy[i] instanceof FinalDate))
            {
                // A plain Date is replaced by a FinalDate with the same millisecond value, so the
                // stored parameter cannot be changed through the caller's reference.
                copy[i] = new FinalDate(((Date) copy[i]).getTime());
            }
        }

        return copy;
    }

    // Getter

    /**
     * Gets the type of the abstract request event.
     *
     * @return The abstract request event type: "RequestEvent".
     */
    @Override
    public final String getType()
    {
        return "RequestEvent";
    }

    @Override
    public final String getOperation()
    {
        return mOperation;
    }

    @Override
    public final Object[] getParameters()
    {
        // A fresh copy on every call keeps the stored array unchanged, although the elements
        // themselves are shared.
        return mParameters.clone();
    }

    // Helper functions

    @Override
    protected void toString(final StringBuilder pString)
    {
        super.toString(pString);
        pString.append(",operation=").append(getOperation());
        // Goes through getParameters, so each toString call makes one extra array copy.
        pString.append(",parameters=").append(Objects.toString(getParameters()));
    }

    // Private members

    /**
     * The operation to be executed by the services, either predefined or specific operations depending on the service
     * supported by the server. The operation must not be null.
     */
    private final String mOperation;

    /**
     * The parameters of the requested operation.
     */
    private final Object[] mParameters;
}
