package com.syvetia.icomp.core.event;

/**
 * An object that has a thread identifier.  The thread identifier is used to retrieve the currently Active thread.
 * 
 */
public interface ActiveObject {

  /**
   * Retrieves the identifier of the thread this object is active in.
   * 
   * @return The identifier of the thread.
   * @see ActiveObjectUtils#getCurrentThreadId()
   */
  String getThreadId();

}
