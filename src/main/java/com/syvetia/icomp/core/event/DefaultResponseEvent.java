package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Objects;

public class DefaultResponseEvent extends AbstractEvent implements ResponseEvent {
    /**
     * Construct a new <code>ResponseEvent</code> with all the relevant attributes.
     *
     * @param pOrigin The identifier of this event's origin.
     * @param pRequestEvent The original request this is a response to.
     * @param pFailure An indicator whether this response is a failure.
     * @param pResult An array with all the parameters of the result. Can not be <code>null</code>.
     * @throws IllegalArgumentException If pRequestEvent or pResult is <code>null</code>.
     */
    public DefaultResponseEvent(String pOrigin, RequestEvent pRequestEvent, boolean pFailure, Object... pResult) {
        // Events built this way carry the container "null" and sequence number 0, and are stamped
        // with the current wall-clock time.
        this("null", 0L, System.currentTimeMillis(), pOrigin, pRequestEvent, pFailure, pResult);
    }

    /**
     * Construct a new <code>ResponseEvent</code> with all the relevant attributes.
     *
     * @param pContainer The name of the container that issued this event.
     * @param pSequenceNumber The sequence number of this event.
     * @param pTimeStamp The timestamp when this event was created.
     * @param pOrigin The identifier of this event's origin.
     * @param pRequestEvent The original request this is a response to.
     * @param pFailure An indicator whether this response is a failure.
     * @param pResult An array with all the parameters of the result. Can not be <code>null</code>.
     * @throws IllegalArgumentException If pRequestEvent or pResult is <code>null</code>.
     */
    public DefaultResponseEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin,
            RequestEvent pRequestEvent, boolean pFailure, Object... pResult) {

        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);

        // The request and result are checked only after the superclass has been constructed, so an
        // invalid argument still runs the AbstractEvent constructor first.
        Assert.notNull(pRequestEvent, "The request of the response may not be null.");
        Assert.notNull(pResult, "The result of the response may not be null.");

        mRequest = pRequestEvent;
        mFailure = pFailure;
        // The result goes through the same parameter check as request parameters, and whatever
        // that check returns is what getResult exposes.
        mResult = DefaultRequestEvent.checkParameters(pResult);
    }


    @Override
    public final String getType() {
        // This type string is final, so subclasses cannot report a different type for a response.
        return "ResponseEvent";
    }

    @Override
    public RequestEvent getRequestEvent() {
        return mRequest;
    }

    @Override
    public boolean isFailure() {
        return mFailure;
    }

    @Override
    public Object[] getResult() {
        // The stored array is handed out as is, so callers can see each other's changes to its
        // elements.
        return mResult;
    }

    @Override
    protected void toString(StringBuilder pString) {
        super.toString(pString);
        pString.append(",request=").append(getRequestEvent());
        pString.append(",failure=").append(mFailure);
        // Objects.toString is used so that the array contents are printed, not the array identity.
        pString.append(",result=").append(Objects.toString(getResult()));
    }


    private final RequestEvent mRequest;
    private final boolean mFailure;
    private final Object[] mResult;
}
