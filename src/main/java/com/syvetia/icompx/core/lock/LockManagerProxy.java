/*
 * Mirrors a remote lock manager: lock, unlock and keepLock are sent with proxyRequest. The
 * resourceLocked and resourceUnlocked notifications arrive through fireResourceLocked and
 * fireResourceUnlocked and update a local map of resources and holders. Resources appear in that
 * map only once a notification names them. After a successful lock, a timer sends keepLock each
 * keep-alive period until unlock or a failed refresh cancels it. A failed or timed-out refresh
 * marks the resource unlocked locally.
 */
package com.syvetia.icompx.core.lock;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.CallbackAdapter;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.component.ProxyListenerMethod;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.util.Assert;

public class LockManagerProxy extends AbstractProxy implements LockManager
{
    /**
     * The default 9000 is below the component's default lock time-out of 10000, so each refresh
     * arrives before the remote lock would be released.
     */
    public static final long DEFAULT_LOCK_KEEP_ALIVE_PERIOD = 9000L;

    public LockManagerProxy()
    {
        mListeners = new ArrayList< LockManagerListener >();
        mResources = new TreeMap< String, Resource >();
        mTimers = new HashMap< String, Timer >();
    }

    public void setLockKeepAlivePeriod( long pLockKeepAlivePeriod )
    {
        Assert.isTrue( pLockKeepAlivePeriod > 0, "The keep alive period is not valid." );
        mLockKeepAlivePeriod = pLockKeepAlivePeriod;
    }

    /**
     * A copy, so it can be read over remote JMX.
     */
    @Override
    public Set< String > getResources()
    {
        return new TreeSet< String >( mResources.keySet() );
    }
    
    @Override
    public Set< String > getLockedResources()
    {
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

    @Override
    public boolean isLocked( String pResource )
    {
        return ( getLockedBy( pResource ) != null );
    }

    @Override
    public String getLockedBy( String pResource )
    {
        // Answers from the mirror, so it can lag behind the lock manager until notifications
        // arrive.
        Resource resource = mResources.get( pResource );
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

    @ProxyListenerMethod
    protected void fireResourceLocked( String pResource, String pRequester )
    {
        boolean notify = false;
        Resource resource = mResources.get( pResource );
        if ( resource == null )
        {
            resource = new Resource( pResource );
            mResources.put( pResource, resource );
            notify = true;
        }
        // A change of holder cancels any keep-alive timer for the resource. A repeated
        // notification for the same holder changes nothing and notifies no one.
        if ( !pRequester.equals( resource.getRequester() ) )
        {
            cleanUpLock( pResource );
            resource.lock( pRequester );
            notify = true;
        }
        // Listeners hear of a lock only when the mirror changed, including the first sighting of a
        // resource.
        if ( notify )
        {
            for ( LockManagerListener listener : mListeners )
            {
                listener.resourceLocked( this, pResource, pRequester );
            }
        }
    }

    @ProxyListenerMethod
    protected void fireResourceUnlocked( String pResource )
    {
        boolean notify = false;
        Resource resource = mResources.get( pResource );
        if ( resource == null )
        {
            resource = new Resource( pResource );
            mResources.put( pResource, resource );
            notify = true;
        }
        if ( resource.getRequester() != null )
        {
            resource.unlock();
            notify = true;
        }
        // Cancelled on every unlocked notification, even a repeated one, which stays silent
        // towards listeners.
        cleanUpLock( pResource );
        if ( notify )
        {
            for ( LockManagerListener listener : mListeners )
            {
                listener.resourceUnlocked( this, pResource );
            }
        }
    }

    protected void lockAcquired( final String pResource, final String pRequester )
    {
        // Replaces any earlier timer for this resource, so at most one keep-alive runs per
        // resource.
        cleanUpLock( pResource );
        // periodically keep the acquired lock alive on the lock manager
        final Timer timer = getTimerFactory().create( new Scheduled()
        {
            @Override
            public void onTimer( Timer pTimer )
            {
                keepLock( pResource, pRequester );
            }
        } );
        mTimers.put( pResource, timer );
        timer.setName( getName() + "@" + pResource );
        timer.schedule( mLockKeepAlivePeriod, mLockKeepAlivePeriod );
    }

    protected void keepLock( final String pResource, final String pRequester )
    {
        // A failed or timed-out refresh is treated as a lost lock and goes through
        // fireResourceUnlocked, which cancels this timer and tells listeners.
        Callbacks.set( new CallbackAdapter()
        {
            @Override
            public void callFailed( Object... pResult )
            {
                fireResourceUnlocked( pResource );
            }

            @Override
            public void callTimedOut()
            {
                fireResourceUnlocked( pResource );
            }
        } );
        proxyRequest( "keepLock", pResource, pRequester );
    }

    protected void cleanUpLock( String pResource )
    {
        Timer timer = mTimers.remove( pResource );
        if ( timer != null )
        {
            timer.cancel();
        }
    }

    @Override
    public void lock( final String pResource, final String pRequester )
    {
        // The caller's callback is wrapped so that success first starts the keep-alive and then
        // reaches the caller; failure and time-out pass straight through.
        final Callback delegate = Callbacks.get();
        Callbacks.set( new Callback()
        {
            @Override
            public void callSucceeded( Object... pResult )
            {
                lockAcquired( pResource, pRequester );
                delegate.callSucceeded( pResult );
            }

            @Override
            public void callFailed( Object... pResult )
            {
                delegate.callFailed( pResult );
            }

            @Override
            public void callTimedOut()
            {
                delegate.callTimedOut();
            }
        } );
        proxyRequest( "lock", pResource, pRequester );
    }

    @Override
    public void unlock( String pResource, String pComponent )
    {
        // Keep-alive stops before the request is sent, and the local mirror changes only when the
        // unlocked notification comes back.
        cleanUpLock( pResource );
        proxyRequest( "unlock", pResource, pComponent );
    }

    private long mLockKeepAlivePeriod = DEFAULT_LOCK_KEEP_ALIVE_PERIOD;

    private final Map< String, Resource > mResources;

    private final Map< String, Timer > mTimers;

    private final List< LockManagerListener > mListeners;

}
