package com.syvetia.icomp.core.event;

import javax.swing.SwingUtilities;

/**
 * Utility class for retrieving and comparing thread identifiers of active objects.
 * 
 */
public class ActiveObjectUtils {

  /**
   * Special TreadId showing a Swing Thread. A thread that has this threadId will be considered a Swing thread by the
   * method {@link #isCurrentThread(ActiveObject)}.
   */
  public static final String SWING_THREAD = "SWINGTHREAD";

  private ActiveObjectUtils() {
    // Private constructor of a utility class.
  }

  /**
   * Retrieves the identifier for a given <tt>pThread</tt>.
   * The identifier is used to retrieve the currently Active thread.
   * 
   * @param pThread The thread to get an identifier from.
   * @return The identifier of the given thread.
   * @see ActiveObject#getThreadId()
   */
  public static String getThreadId(Thread pThread) {
    return String.valueOf(pThread.getId());
  }

  /**
   * Retrieves the identifier of the currently active thread.
   * 
   * @return The identifier of the current thread.
   * @see ActiveObject#getThreadId()
   */
  public static String getCurrentThreadId() {
    return getThreadId(Thread.currentThread());
  }

  /**
   * Checks that two objects are running on the same thread.
   * 
   * @param pActive1 One object.
   * @param pActive2 Another object.
   * @return <code>true</code> if the two objects are running on the same thread, <code>false</code> otherwise.
   */
  public static boolean isSameThread(ActiveObject pActive1, ActiveObject pActive2) {
    // A null identifier on the first object always gives false, even when both identifiers are
    // null.
    return ((pActive1.getThreadId() != null) && pActive1.getThreadId().equals(pActive2.getThreadId()));
  }

  /**
   * Checks if the object is running on the current thread.
   * 
   * @param pActive an object.
   * @return <tt>true</tt> if <tt>pActive</tt> has its id equals to the id of current thread.
   */
  public static boolean isCurrentThread(ActiveObject pActive) {
    if (pActive.getThreadId() == null) {
      return false;
    }
    else if (pActive.getThreadId().equals(SWING_THREAD)) {
      // The Swing marker matches only the event dispatch thread, not a thread with a matching
      // numeric id.
      return SwingUtilities.isEventDispatchThread();
    }
    else {
      // Identifiers are the decimal thread id, as produced by getThreadId.
      return pActive.getThreadId().equals(getCurrentThreadId());
    }
  }

}
