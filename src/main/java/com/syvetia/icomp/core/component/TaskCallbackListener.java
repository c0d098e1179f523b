package com.syvetia.icomp.core.component;

/**
 * Sucess and failure events for task callbacks.
 */
public interface TaskCallbackListener {
	/**
	 * A task succeeded.
	 *
	 * @param pSource             The source of this callback.
	 * @param pCallbackIdentifier An identifier of the callback.
	 * @param pResult             The result provided by the source.
	 */
	void taskSucceeded(TaskCallbackProvider pSource, TaskCallbackIdentifier pCallbackIdentifier, Object... pResult);

	/**
	 * A task failed.
	 *
	 * @param pSource             The source of this callback.
	 * @param pCallbackIdentifier An identifier of the callback.
	 * @param pResult             The result provided by the source.
	 */
	void taskFailed(TaskCallbackProvider pSource, TaskCallbackIdentifier pCallbackIdentifier, Object... pResult);
}
