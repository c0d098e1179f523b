/*
 * Holds a fixed set of named resources, each locked by at most one requester. It serves lock
 * requests both synchronously through tryLock and tryUnlock and as component methods that answer
 * through the current callback. A lock taken while an event is being handled gets a timer that
 * releases it after the lock time-out unless the holder calls keepLock in time. Every lock change
 * is fired as a resourceLocked or resourceUnlocked event and passed to local listeners, and
 * processPublish re-fires the state of all resources. setManagedResources must run first, since
 * unknown resources are never locked.
 */
package com.syvetia.icompx.core.lock;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.util.Assert;

public class LockManagerComponent extends AbstractComponent implements LockManagerSync
{
    /**
     * Delay passed to Timer.schedule for automatic release; setLockTimeOut only accepts values
     * above zero.
     */
    public static final long DEFAULT_LOCK_TIME_OUT = 10000L;

    public LockManagerComponent()
    {
        mListeners = new ArrayList< LockManagerListener >();
        mResources = new TreeMap< String, Resource >();
        mTimers = new HashMap< String, Timer >();
    }

    public void setLockTimeOut( long pLockTimeOut )
    {
        Assert.isTrue( pLockTimeOut > 0, "The lock time-out is not valid." );
        mLockTimeOut = pLockTimeOut;
    }

    @Override
    public Set< String > getResources()
    {
        // A read-only view of the live key set, sorted by the TreeMap, so later changes to the
        // managed resources show through.
        return Collections.unmodifiableSet( mResources.keySet() );
    }

    @Override
    public Set< String > getLockedResources()
    {
        // Unlike getResources, this is a snapshot that does not follow later lock changes.
        Set< String > set = new TreeSet< String >();
        for ( String resource : getResources() )
        {
            if ( isLocked( resource ) )
            {
                set.add( resource );
            }
        }
        return set;
    }

    public void setManagedResources( Set< String > pResources )
    {
        // Pending auto-release timers are cancelled before the map is rebuilt, so they cannot fire
        // for resources that no longer exist. Existing locks are dropped without unlock
        // notifications.
        for ( Timer timer : mTimers.values() )
        {
            timer.cancel();
        }
        mResources.clear();
        mTimers.clear();
        for ( String name : pResources )
        {
            mResources.put( name, new Resource( name ) );
        }
    }

    @Override
    public boolean isLocked( String pResource )
    {
        return ( getLockedBy( pResource ) != null );
    }

    @Override
    public String getLockedBy( String pResource )
    {
        Resource resource = mResources.get( pResource );
        // An unknown resource yields null, so isLocked reports it as unlocked.
        return ( resource == null ? null : resource.getRequester() );
    }

    @Override
    public void addLockManagerListener( LockManagerListener pListener )
    {
        Assert.notNull( pListener, "The listener may not be null." );
        mListeners.add( pListener );
    }

    @Override
    public void removeLockManagerListener( LockManagerListener pListener )
    {
        mListeners.remove( pListener );
    }

    @Override
    protected void processPublish()
    {
        super.processPublish();
        // Fires only component events, not listener callbacks, once per resource in sorted name
        // order.
        for ( Resource resource : mResources.values() )
        {
            if ( resource.getRequester() != null )
            {
                fire( "resourceLocked", resource.getName(), resource.getRequester() );
            }
            else
            {
                fire( "resourceUnlocked", resource.getName() );
            }
        }
    }

    protected void fireResourceLocked( String pResource, String pRequester )
    {
        fire( "resourceLocked", pResource, pRequester );
        for ( LockManagerListener listener : mListeners )
        {
            listener.resourceLocked( this, pResource, pRequester );
        }
    }

    protected void fireResourceUnlocked( String pResource )
    {
        fire( "resourceUnlocked", pResource );
        for ( LockManagerListener listener : mListeners )
        {
            listener.resourceUnlocked( this, pResource );
        }
    }

    @Override
    @ComponentMethod
    public void lock( String pResource, String pRequester )
    {
        Callback callback = getCallback();
        if ( tryLock( pResource, pRequester ) )
        {
            callback.callSucceeded();
        }
        else
        {
            callback.callFailed();
        }
    }

    @ComponentMethod
    protected void keepLock( String pResource, String pRequester )
    {
        Callback callback = getCallback();
        Resource resource = mResources.get( pResource );
        // Only the current holder may refresh. A lock taken outside event handling has no timer,
        // and the call still succeeds.
        if ( resource != null && pRequester.equals( resource.getRequester() ) )
        {
            Timer timer = mTimers.get( pResource );
            if ( timer != null )
            {
                // Reschedules the auto-release with the full lock time-out.
                timer.schedule( mLockTimeOut );
            }
            callback.callSucceeded();
        }
        else
        {
            callback.callFailed();
        }
    }

    @Override
    @ComponentMethod
    public void unlock( String pResource, String pRequester )
    {
        Callback callback = getCallback();
        if ( tryUnlock( pResource, pRequester ) )
        {
            callback.callSucceeded();
        }
        else
        {
            callback.callFailed();
        }
    }

    @Override
    public boolean tryLock( final String pResource, final String pRequester )
    {
        Assert.notNull( pResource, "The resource may not be null." );
        Assert.notNull( pRequester, "The component name may not be null." );
        Resource resource = mResources.get( pResource );
        if ( resource == null )
        {
            return false;
        }
        // Locks are not reentrant: a second tryLock by the holder itself also returns false.
        if ( resource.getRequester() != null )
        {
            return false;
        }
        resource.lock( pRequester );
        // The auto-release timer exists only for locks taken while an event is handled; other
        // locks stay until tryUnlock or setManagedResources.
        if ( getHandledEvent() != null )
        {
            // release the lock automatically unless it is kept alive in time
            Timer timer = getTimerFactory().create( new Scheduled()
            {
                @Override
                public void onTimer( Timer pTimer )
                {
                    // Goes through tryUnlock so that listeners and events see the release exactly
                    // like an explicit unlock.
                    tryUnlock( pResource, pRequester );
                }
            } );
            mTimers.put( pResource, timer );
            // Named after component and resource, such as lockManager@door.
            timer.setName( getName() + "@" + pResource );
            timer.schedule( mLockTimeOut );
        }
        fireResourceLocked( pResource, pRequester );
        return true;
    }

    @Override
    public boolean tryUnlock( String pResource, String pRequester )
    {
        Assert.notNull( pResource, "The resource may not be null." );
        Assert.notNull( pRequester, "The component name may not be null." );
        Resource resource = mResources.get( pResource );
        if ( resource == null )
        {
            return false;
        }
        // Unlocking a free resource counts as success and fires nothing.
        if ( resource.getRequester() == null )
        {
            return true;
        }
        if ( !pRequester.equals( resource.getRequester() ) )
        {
            return false;
        }
        // State is cleared and the timer cancelled before listeners run, so they already see the
        // resource as unlocked.
        resource.unlock();
        Timer timer = mTimers.remove( pResource );
        if ( timer != null )
        {
            timer.cancel();
        }
        fireResourceUnlocked( pResource );
        return true;
    }

    private long mLockTimeOut = DEFAULT_LOCK_TIME_OUT;

    private final Map< String, Resource > mResources;

    private final Map< String, Timer > mTimers;

    private final List< LockManagerListener > mListeners;

}
