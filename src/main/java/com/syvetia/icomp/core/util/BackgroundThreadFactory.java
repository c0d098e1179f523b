/*
 * Supplies threads for an executor, each named from the shared prefix plus an atomic counter
 * starting at 1, giving name-1, name-2 and so on.
 */
package com.syvetia.icomp.core.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes daemon threads named after their owner and numbered.
 */
public class BackgroundThreadFactory implements ThreadFactory
{
  public BackgroundThreadFactory(String pName)
  {
    mName = pName;
  }

  @Override
  public Thread newThread(Runnable pRunnable)
  {
    Thread thread = new Thread(pRunnable, mName + "-" + mCount.incrementAndGet());
    // Daemon threads do not keep the JVM alive after the other threads end.
    thread.setDaemon(true);
    return thread;
  }

  private final String mName;
  private final AtomicInteger mCount = new AtomicInteger();
}
