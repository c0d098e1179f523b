package com.syvetia.icompx.core.lock;

/**
 * Called on every lock state change observed by a lock manager.
 */
public interface LockManagerListener
{

	/**
	 * Notifies that a resource is locked.
	 * 
	 * @param pLockManager who locked.
	 * @param pResource what is locked.
	 * @param pRequester managed by.
	 */
    void resourceLocked( LockManager pLockManager, String pResource, String pRequester );

	/**
	 * Notifies that a resource is unlocked.
	 * 
	 * @param pLockManager who unlocked.
	 * @param pResource what is unlocked.
	 */
    void resourceUnlocked( LockManager pLockManager, String pResource );
}
