package com.syvetia.icompx.core.activity;

/**
 * Describes the action that is actually done by an AsynchronousActionActivity
 * implementation. 
 */
public interface AsynchronousAction {
    /**
     * Do the action.
     */
    public void doAction();

    /**
     * Returns if the current action may currently be cancelled.
     * 
     * @return whether the current action may currently be cancelled
     */
    public boolean isActionCancelAllowed();

    /**
     * Cancel current action.
     */
    public void cancelAction();

    /**
     * Callback by {@link AsynchronousActionActivity} when the activity is disabled.
     * 
     * <p>
     * Use to e.g. unregister callbacks
     * </p>
     */
    public void onDisable();

    /**
     * Callback by {@link AsynchronousActionActivity} if timeout occurs during action.
     * Can be used to try to cleanup corresponding actions
     * <p>
     * The action is expected to react, e.g. by calling {@link AsynchronousActionManager#cancel()} or
     * {@link AsynchronousActionManager#actionFailed()}. If the activity is still ongoing afterwards and no new
     * timer was started, {@link AsynchronousActionActivity} reports an error and sets the activity on error.
     * </p>
     */
    public void onTimeoutDuringAction();

    /**
     * Sent to the asynch action by {@link AsynchronousActionActivity} if a timeout occurs during cancel.
     * Can e.g. call {@link AsynchronousActionManager#cancelFailed()}.
     */
    public void onTimeoutDuringCancel();
}
