package com.syvetia.icomp.core.event;

/** This is the event marker for request events. A request event is a
  * point-to-point event that names an operation and its parameters.
  * The origin of the request is used to match the response event with
  * the request.
  *
  */
public interface RequestEvent
	extends PointToPointEvent
{
	/** Retrieve the operation intended to be executed.
	  *
	  * @return the name of the operation.
	  */
	public String getOperation();

	/** Retrieve the parameters for the operation.
	  *
	  * @return the parameters for the operation.
	  */
	public Object[] getParameters();
	
	/** The event type identifies a particular type of event.
	  * The reserved name is <code>RequestEvent</code>.
	  *
	  * @see #EVENT_TYPE
	  * @return the type of the <code>RequestEvent</code>.
	  */
    public String getType();
    
	/** The type identifier of this type of event.
	  * @see #getType()
	  */
	public static final String EVENT_TYPE = "RequestEvent";	
}
