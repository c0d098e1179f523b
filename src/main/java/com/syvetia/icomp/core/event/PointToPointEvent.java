package com.syvetia.icomp.core.event;

/** This is the event marker type for events that are intended for a
  * single receiver.
  *
  */  
public interface PointToPointEvent
	extends Event
{
	/** The purpose of this method is to identify the target of this
	  * event during point-to-point dispatching. The target is the name
	  * of a service.
	  *
	  * @return the target of the <code>PointToPointEvent</code>.
	  */
	public String getTarget();
}
