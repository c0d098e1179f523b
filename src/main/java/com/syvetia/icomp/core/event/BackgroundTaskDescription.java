package com.syvetia.icomp.core.event;

/**
 * A background task description. Background task descriptions determine the task (its state)
 * that will be executed by a background task handler. The task type will determine the handling method
 * that will be used. They must be annotated with {@link BackgroundTaskHandlerClass} to define their
 * handler.<br>
 * The type of the object returned after executing the task is visible from this class to
 * ease the result retrieval in call back functions.
 * 
 * @param <R> The type of the object computed after the task execution.
 * @see #getResultType()
 */
public interface BackgroundTaskDescription<R> {

  /**
   * A background task can only handle one computation type.
   * 
   * @return The result type for this task.
   */
  Class<R> getResultType();
}
