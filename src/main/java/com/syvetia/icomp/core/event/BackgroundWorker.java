package com.syvetia.icomp.core.event;

/**
 * Asynchronous task executor interface. Aims at executing a task asynchronously and keep the current thread's context
 * usable.
 */
public interface BackgroundWorker {

  /**
   * Starts a background task.
   * 
   * @param <R> Type of the task resulting object.
   * @param pTaskDescription Description of the task (contains the actual work to do and its limits).
   * @param pCallback Callback object that will be called when the task execution is over.
   * @return A cancelable task.
   */
  <R> BackgroundTask startTask(BackgroundTaskDescription<R> pTaskDescription, BackgroundTaskCallback<R> pCallback);

  /**
   * Start a background task and enables it to timeout.
   * 
   * @param <R> Type of the task resulting object.
   * @param pTaskDescription Description of the task (contains the actual work to do and its limits).
   * @param pCallback Callback object that will be called when the task execution is over.
   * @param pTimeOut Time after which the task will automatically timeout.
   * @return A cancelable task.
   */
  <R> BackgroundTask startTask(BackgroundTaskDescription<R> pTaskDescription, BackgroundTaskCallback<R> pCallback,
    long pTimeOut);
}
