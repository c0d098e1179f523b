package com.syvetia.icomp.core.event;

/** This is the marker interface for a response event. A response event
  * is sent in direct reply to a <code>RequestEvent</code> and is a
  * notification event.
  *
  */
public interface ResponseEvent
	extends NotificationEvent
{
	/** Return <code>true</code> if the requested operation failed.
	  * Normally receivers of the response are supposed to handle this
	  * case specially.
	  *
	  * @return <code>true</code> if this is a failure response.
	  */
	public boolean isFailure();
	
	/** Retrieve the results of the invoked operation.
	  *
	  * @return the results of the operation.
	  */
	public Object[] getResult();
	
	/** Here is how the response event can be matched with the request
	  * event when it arrives. This way it is easy to determine which
	  * request this response belongs to.
	  *
	  * @return the <code>RequestEvent</code> associated with this response.
	  */
	public RequestEvent getRequestEvent();
	
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>ResponseEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>ResponseEvent</code>.
	  */
    public String getType();
    
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "ResponseEvent";	
}
