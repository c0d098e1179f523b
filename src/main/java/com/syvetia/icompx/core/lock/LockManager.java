package com.syvetia.icompx.core.lock;

import java.util.Set;

/**
 * A lock manager is used for serialization of conflicting actions — one well-known concurrency
 * control effort — during handling of complex global transactions. For example, two attempts to
 * concurrently execute CMD_1 and CMD_2 that are disallowed to be concurrently executed. With this
 * lock pattern, the yet (so far) unexecuted command run by call will be lock-denied by the
 * currently executing command.
 */
public interface LockManager
{
    /**
     * Gets all resources managed by this lock manager.
     *
     * @return a set containing all the managed resources, which may be empty but will not be
     * {@code null}. To get the locked resources, use {@link #getLockedResources()}.
     */
    Set< String > getResources();

    /**
     * Gets all locked resources after calling last lock/unlock actions.
     * 
     * @return a set containing all the locked resources, which may be empty but will not be
     *         {@code null}.
     */
    Set< String > getLockedResources();

    /**
     * Checks whether a given {@code pResource} is currently locked.
     * 
     * @param pResource the resource to be checked, which may not be {@code null}.
     * @return {@code true} if, at the time of call of this method, the given resource is locked;
     *         {@code false} otherwise.
     */
    boolean isLocked( String pResource );

    /**
     * Gets the name of the component that locked a given {@code pResource}.
     * 
     * @param pResource the resource to be checked, which may not be {@code null}.
     * @return the name of the component that acquired the lock of the given resource, or
     * {@code null} if no lock is in place.
     */
    String getLockedBy( String pResource );

    /**
     * Registers a new lock manager listener.
     * 
     * @param pListener the listener to be registered with this manager, which may not be
     *            {@code null}.
     */
    void addLockManagerListener( LockManagerListener pListener );

    /**
     * Unregisters a lock manager listener.
     *
     * @param pListener the listener to be removed from this manager, which may not be
     * {@code null}. If this listener was not registered, this method will do nothing.
     */
    void removeLockManagerListener( LockManagerListener pListener );

    /**
     * <p>
     * Acquires the lock on the given {@code pResource}. Only one component per time may hold the lock
     * on a given resource.
     * </p>
     * <p>
     * The resource could be anything, like a component's interface, like a complete command or even
     * an entire device in case of big devices that need to be treated as a resource by other
     * components. One resource however should not drape both another resource and each resource on
     * its own. (E.g. if a device as a whole is locked, it can be solely treated as the resource for
     * its commands, i.e., locking a load device as a whole locks all load-related commands; one
     * does not with to add addtional device xyz:move to the list of resources.)
     * </p>
     * 
     * @param pResource the resource (typically, a component's interface) to be locked, which may not
     * be {@code null}.
     * @param pRequester the name of the requester that seeks exclusive access to the given
     * {@code pResource}, which may not be {@code null}. This string will be used as an identifier
     * for the requester and will allow implementors of this interface to track the lock usage. Once
     * a lock was acquired, any other thread and/or component who is not the requester will not be
     * able to acquire the lock on the given resource.
     */
    void lock( String pResource, String pRequester );

    /**
     * <p>
     * Unlock the given {@code pResource} by the given {@code pRequester}. An unlock will only be
     * successful if the resource was previously locked by the same requester.
     * </p>
     * 
     * @param pResource the resource (typically, a component's interface) to be unlocked, which may
     * not be {@code null}.
     * @param pRequester the name of the requester that has acquired the lock upon the given
     * {@code pResource} via a previous call of #lock(String, String) and at the time of this
     * method's call still holds this lock, which may not be {@code null}.
     */
    void unlock( String pResource, String pRequester );
}
