package com.syvetia.icomp.core.util;

import java.util.List;

/**
 * A throwable that groups several causes; each one is shown in the message and in
 * the stack trace.
 */
public class GroupedException extends Exception
{
  public GroupedException(List<? extends Throwable> pCauses)
  {
    // The message lists the count and each cause. The causes are added as suppressed throwables
    // and none is set as the cause.
    super(pCauses.size() + " causes: " + pCauses);
    for (Throwable t : pCauses)
    {
      addSuppressed(t);
    }
  }

  private static final long serialVersionUID = 1L;
}
