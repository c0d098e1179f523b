package com.syvetia.icompx.core.activity;

/**
 * A AsynchronousActionManager allows to mark tasks that have been indicated as completed, failed or in progress.
 *
 */
public interface AsynchronousActionManager {
	
	/**
	 * Cancels the ongoing activity.
	 */
	public void cancel();
	
	/**
	 * Indicates that the activity has been completed without error.
	 */
	public void actionDone();
	
	/**
	 * Indicates that the activity has ended on error.
	 */
	public void actionFailed();
	
	/**
	 * Activate the in progress status (if not in cancel progress status already).
	 */
	public void actionInProgress();

    /**
	 * Indicates that the activity has been canceled (i.e. received cancel while the action was still in progress)
     */
    public void actionCanceled();

    /**
     * Indicates that a cancel was requested for an ongoing activity, but the cancel failed.
     */
    public void cancelFailed();

    /**
     * Activate the in cancel progress status.
     */
    public void cancelInProgress();
}
