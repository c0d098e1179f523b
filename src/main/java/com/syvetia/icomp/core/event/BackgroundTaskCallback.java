package com.syvetia.icomp.core.event;

/**
 * Callback for background task execution results.
 * 
 * @param <R> Type of the task result.
 */
public interface BackgroundTaskCallback<R> {

  /**
   * Callback method for background task completion.
   * 
   * @param pTask The executed task.
   * @param pResult The task result.
   */
  void onTaskCompleted(BackgroundTask pTask, R pResult);

  /**
   * Callback method when asynchronous execution of an object was cancelled.
   * 
   * @param pTask The cancelled task.
   */
  void onTaskCanceled(BackgroundTask pTask);

  /**
   * Callback method when asynchronous execution has timed out.
   * 
   * @param pTask The timed out task.
   */
  void onTaskTimeout(BackgroundTask pTask);

  /**
   * Callback method when asynchronous execution of an object failed.
   * 
   * @param pTask The executed task.
   * @param pException The exception that was thrown during execution.
   */
  void onTaskFailure(BackgroundTask pTask, Exception pException);
}
