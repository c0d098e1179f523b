package com.syvetia.icomp.core.component;

/**
 * Interface for registering listeners for notification of success and failure
 * of asynchronous tasks.
 */
public interface TaskCallbackProvider {
	/**
	 * Registers a new listener for task callbacks.
	 *
	 * @param pListener The new task callback listener.
	 */
	void addTaskCallbackListener(TaskCallbackListener pListener);

	/**
	 * Removes a task callback listener.
	 *
	 * @param pListener The task callback listener to remove.
	 */
	void removeTaskCallbackListener(TaskCallbackListener pListener);
}
