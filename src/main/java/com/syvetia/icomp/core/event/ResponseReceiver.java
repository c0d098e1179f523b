package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Forwards response events to the receiver registered under the origin of their request event.
 */
public class ResponseReceiver
	implements EventReceiver
{
	/** The origin of all events that are received.
	  *
	  * @param pOrigin the origin of all events received.
	  */
	public void setOrigin(String pOrigin)
	{
		mOrigin = pOrigin;
	}

	/** Return the origin of all events received.
	  * @return the origin of all events received.
	  */
	public String getOrigin()
	{
		return mOrigin;
	}

	/** Receivers of the response events.
	  *
	  * @param pRegisteredReceivers receivers of response events.
	  */
	public void setRegisteredReceivers(Map<String, EventReceiver> pRegisteredReceivers)
	{
		// The given map is stored as is, so later changes made through this object also change the
		// caller's map.
		mRegisteredReceivers = pRegisteredReceivers;
	}
	
	/** Register a receiver for a given response ID. The receiver is
	  * looked up within this instance.
	  *
	  * @param pId the response ID
	  * @param pEventReceiver the receiver
	  * @return <code>false</code> if a receiver is already registered with this ID.
	  */
	public boolean registerResponseReceiver(String pId, EventReceiver pEventReceiver)
	{
		Assert.notNull(pId, "You must provide an ID for the EventReceiver !");
		Assert.notNull(pEventReceiver, "you must provide an EventReceiver !");
	
        // A key mapped to a null value counts as free and can be taken over.
        if (mRegisteredReceivers.get(pId) != null) {
		    // The existing receiver is kept; the caller must check the returned false.
		    LOGGER.error("There is already a registered receiver with this ID !");
		    return false;
        }
        else {
		    mRegisteredReceivers.put(pId, pEventReceiver);
		    return true;
        }
	}
	
	/** Unregister the given receiver.
	  *
	  * @param pId the response ID to unregister.
	  */
	public void unregisterResponseReceiver(String pId)
	{
		// Removing an unknown ID does nothing.
		mRegisteredReceivers.remove(pId);
	}
	
    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.event.EventReceiver#receive(com.syvetia.icomp.core.event.Event)
     */
    public void receive(Event pEvent)
    {
		// Events whose origin differs from the configured origin are dropped; a null event origin
		// throws here.
		if (!pEvent.getOrigin().equals(mOrigin)) {
			LOGGER.error("EventReceived from wrong source (expected '%s' got '%s') !", mOrigin, pEvent.getOrigin());
			return;		
		}

		if (pEvent instanceof ResponseEvent) {
			ResponseEvent re = (ResponseEvent)pEvent;
			// Responses are matched by the origin of the request event, which is the key used at
			// registration.
			EventReceiver destination = mRegisteredReceivers.get(re.getRequestEvent().getOrigin());
			// A response with no registered receiver is dropped without logging.
			if (destination != null) {
				destination.receive(pEvent);
			}
		}
		else {
			LOGGER.error("Only ResponseEvents are expected !");
		}
	}

    	/** Here we will keep track of the current transactions.
         * The key is the origin of the request and the value is the receiver.
         */
    	private Map<String, EventReceiver> mRegisteredReceivers = new HashMap<String, EventReceiver>();
    	
	/** The origin of all events that are received.
	  */
    private String mOrigin;
    
	private static final Logger LOGGER = Logger.getLogger(ResponseReceiver.class);
}
