package com.syvetia.icomp.core.event;

public class DefaultTimeEvent extends AbstractEvent implements TimeEvent {
    /**
     * Construct a new <code>TimeEvent</code> with all the relevant attributes.
     * 
     * @param pOrigin
     *            The identifier of this event's origin.
     */
    public DefaultTimeEvent(String pOrigin) {
        // Events built this way carry the container "null" and sequence number 0, stamped with the
        // current time.
        this("null", 0L, System.currentTimeMillis(), pOrigin);
    }

    /**
     * Construct a new <code>TimeEvent</code> with all the relevant attributes.
     * 
     * @param pContainer
     *            The name of the container that issued this event.
     * @param pSequenceNumber
     *            The sequence number of this event.
     * @param pTimeStamp
     *            The timestamp when this event was created.
     * @param pOrigin
     *            The identifier of this event's origin.
     */
    public DefaultTimeEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin) {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);
    }


    @Override
    public String getType() {
        return "TimeEvent";
    }
}
