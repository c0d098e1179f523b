package com.syvetia.icompx.core.lock;

/**
 * Extended lock manager offering synchronous lock handling.
 */
public interface LockManagerSync extends LockManager
{

	/**
     * <p>
     * Acquires the lock on the given resource. Only one component per time may hold the lock of a
     * resource.
     * </p>
     * 
     * <p>
     * The resource could be anything, like a component's interface, like a complete command or even an
     * entire device in case of big devices that need to be treated as a resource by other components.
     * One resource however should not drape both another resource and each resource on its own. (E.g.
     * if a device as a whole is locked, it can be solely treated as the resource for its commands,
     * i.e., locking a load device as a whole locks all load-related commands; one does not with to add
     * addtional device xyz:move to the list of resources.)
     * </p>
     * 
     * @param pResource the resource (typically, a component's interface) to be locked, which may not
     * be {@code null}.
     * @param pRequester the name of the requester that seeks exclusive access to the given resource.
     * This string will be used as an identifier for the requester and will allow implementors of this
     * interface to track the lock usage. Once a lock was acquired, any other thread and/or component
     * who is not the requester will not be able to acquire a lock on the given resource.
     * 
     * @return {@code true} if the given resource was successfully locked by the given requester, or
     *         {@code false} if the given resource was <i>not</i> successfully locked by the given
     *         requester, which may mean that the resource has already been locked or that the given
     *         resource is invalid, i.e., it is not known by the implementor of this interface. Can be
     *         interpreted as retry is neccessary or at least wise.
     */
	boolean tryLock( String pResource, String pRequester );

	/**
     * <p>
     * Unlocks the given resource by the given requester. An unlock will only be successful if the
     * resource was previously locked by the same requester or is not locked at all.
     * </p>
     * 
     * @param pResource the resource (typically, a component's interface) to be unlocked, which may not
     * be {@code null}.
     * @param pRequester the name of the requester that has acquired the lock upon the given resource
     * via a previous call of #lock(String, String) and at the time of this method's call still holds
     * this lock, which may not be {@code null}.
     * 
     * @return {@code true} if the resource was successfully unlocked or was not locked, or
     *         {@code false} if the given resource was <i>not</i> successfully unlocked by the given
     *         requester, which may mean that it was previously locked by another requester or that
     *         the given resource is invalid, i.e., it is not known by the implementor of this
     *         interface. Can be interpreted as retry is neccessary or at least wise.
     */
	boolean tryUnlock( String pResource, String pRequester );
}
