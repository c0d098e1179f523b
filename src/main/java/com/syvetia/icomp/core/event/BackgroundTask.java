package com.syvetia.icomp.core.event;

/**
 * A task that is asynchronously executed by a {@link BackgroundWorker}. The task is described by a
 * {@link BackgroundTaskDescription} object.
 */
public interface BackgroundTask {

  /**
   * Requests that this task be cancelled.
   */
  void cancel();

}
