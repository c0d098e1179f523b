package com.syvetia.icomp.core.event;

/**
 * A background task handler. Specialized implementation that will execute the tasks.<br>
 * Specific handlers take a specialized task description to perform their task and return a specific type.
 * 
 * @param <R> The result type returned by the execution.
 * @param <T> The task description type. The class of these objects must be annotated by
 *          {@link BackgroundTaskHandlerClass}.<br>
 *          Its annotation should lead to an handler using this task description.
 */
public interface BackgroundTaskHandler<R, T extends BackgroundTaskDescription<R>> {
  /**
   * @return The type of the task description objects that can be handled by this background task handler.
   */
  Class<T> getTaskDescriptionType();

  /**
   * Execute the task described by the given task description.
   * 
   * @param pTaskDescription Description object handling the state necessary to execute the task.
   * @return Result of the task.
   * @throws Exception If an unhandled exception has been generated during the task execution.
   */
  R executeTask(T pTaskDescription) throws Exception;
}
