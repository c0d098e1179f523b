/*
 * Tracks whether containers are alive by listening to their property events rather than polling.
 * Names given up front become the listed containers. Events from any other origin create unlisted
 * containers on the fly, if the optional matcher accepts them. Each container is a
 * MonitoredContainerImpl proxy that receives the events the monitor passes on. A timer created in
 * proxyInitialized calls onTimer once every time-out period, and each tick drops to not alive any
 * alive container that got no alive time since the previous tick. Changes to the unlisted set fire
 * UNLISTED_MONITORED_CONTAINERS_PROPERTY with the old and new arrays.
 */
package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hamcrest.Matcher;

/**
 * Monitors states of the local and remote containers. The containers that are
 * listed are taken from {@link #setMonitoredContainerNames(java.util.Collection)}.
 * This implementation does not use polling, but instead listens to
 * {@link PropertiesChangedEvent}s and {@link PropertiesValueEvent}s from the
 * containers. If no alive time is received for more than one cycle of the
 * monitor timer, the container is marked as not alive.
 * 
 * 
 */
public class DefaultContainerMonitor extends AbstractProxy implements ContainerMonitor, Scheduled
{
    /**
     * In milliseconds; used both as the first delay and as the period of the monitor timer.
     */
    public static final long DEFAULT_MONITOR_TIME_OUT = 2000L;

    private Timer mMonitorTimer;

    /**
     * Read only in proxyInitialized, so a new value must be set before the proxy is initialized to
     * take effect.
     */
    private long mMonitorTimeOut = DEFAULT_MONITOR_TIME_OUT;

    /**
     * Listed containers, in the order of the names given to setMonitoredContainerNames.
     */
    private final List<MonitoredContainerImpl> mContainers = new ArrayList<MonitoredContainerImpl>();

    /**
     * Containers found through events whose origin was not a listed name, in the order they were
     * found.
     */
    private final List<MonitoredContainerImpl> mUnlisted = new ArrayList<MonitoredContainerImpl>();

    /**
     * Index by instance name over both lists; receive uses it to tell known origins from new ones.
     */
    private final Map<String, MonitoredContainerImpl> mContainerMap = new HashMap<String, MonitoredContainerImpl>();

    /**
     * When null, every new origin is accepted as an unlisted container; otherwise only containers
     * it matches are kept.
     */
    private Matcher<MonitoredContainer> mMatcher;

    @Override
    public MonitoredContainer getMonitoredContainer(String pName)
    {
        return mContainerMap.get(pName);
    }

    @Override
    public MonitoredContainer[] getMonitoredContainers()
    {
        // A new array is allocated on each call, so callers can keep it as the old value of a
        // change event.
        return mContainers.toArray(new MonitoredContainer[mContainers.size()]);
    }

    @Override
    public MonitoredContainer[] getUnlistedMonitoredContainers()
    {
        return mUnlisted.toArray(new MonitoredContainer[mUnlisted.size()]);
    }

    @Override
    protected void proxyInitialized()
    {
        super.proxyInitialized();
        // Listed containers created earlier by setMonitoredContainerNames are wired to the
        // monitor's collaborators only here, so names should be set before initialization.
        for (MonitoredContainerImpl mc : mContainers)
        {
            initializeContainer(mc);
        }
        if (getTimerFactory() != null)
        {
            mMonitorTimer = getTimerFactory().create(this);
            // First tick after one time-out, then one each time-out; with the default that is
            // every 2000 ms.
            mMonitorTimer.schedule(mMonitorTimeOut, mMonitorTimeOut);
        }
        else
        {
            getLogger().info("No timer factory set, AliveTime will not be monitored.");
        }
    }

    @Override
    public void clearUnlistedMonitoredContainers()
    {
        // Taken before removal so the event carries the set as it was before and after.
        MonitoredContainer[] old = getUnlistedMonitoredContainers();
        // Removes through the iterator so the map can change while it is walked; each unlisted
        // entry leaves both the map and the list, and listed containers stay.
        for (Iterator<Map.Entry<String, MonitoredContainerImpl>> iterator = mContainerMap.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry<String, MonitoredContainerImpl> entry = iterator.next();
            if (mUnlisted.contains(entry.getValue()))
            {
                iterator.remove();
                mUnlisted.remove(entry.getValue());
            }
        }
        // The arrays are passed as one value: the array form would fire an event per index.
        firePropertyChange(UNLISTED_MONITORED_CONTAINERS_PROPERTY, (Object) old, (Object) getUnlistedMonitoredContainers());
        proxyPublish();
    }

    @Override
    public synchronized void receive(Event pEvent)
    {
        // Only these two event types are handled here; every other event goes to the base proxy.
        if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent)
        {
            String origin = pEvent.getOrigin();
            // The origin is the container's instance name, the same key used for names and for
            // earlier origins.
            MonitoredContainerImpl mc = mContainerMap.get(origin);
            if (mc == null)
            {
                mc = createContainer(origin);
                // The event is applied before matching so the matcher sees the properties it
                // carries, such as the process name.
                mc.receive(pEvent);

                // A rejected container is not stored, so the next event from the same origin
                // builds a new one and is matched again.
                if (mMatcher != null && !mMatcher.matches(mc))
                    return;

                // to update it in the GUI
                final MonitoredContainer[] old = getUnlistedMonitoredContainers();
                // Stored before the event fires, so listeners that call
                // getUnlistedMonitoredContainers already see the new container.
                mUnlisted.add(mc);
                mContainerMap.put(origin, mc);
                initializeContainer(mc);
                firePropertyChange(UNLISTED_MONITORED_CONTAINERS_PROPERTY, (Object) old, (Object) getUnlistedMonitoredContainers());
            }
            else
            {
                mc.receive(pEvent);
            }
        }
        else
        {
            super.receive(pEvent);
        }
    }

    /**
     * Called periodically to check the alive status of the containers.
     */
    @Override
    public void onTimer(final Timer pTimer)
    {
        // Listed and unlisted containers are checked alike on each tick.
        for (MonitoredContainerImpl mc : mContainers)
        {
            mc.onTimer(pTimer);
        }

        for (MonitoredContainerImpl mc : mUnlisted)
        {
            mc.onTimer(pTimer);
        }
    }

    /**
     * Sets how much time has to pass since the last alive time for the
     * container to be marked as not alive. The default is
     * {@value #DEFAULT_MONITOR_TIME_OUT} milliseconds.
     * 
     * @param pMonitorTimeOut
     */
    public void setMonitorTimeOut(final long pMonitorTimeOut)
    {
        // Zero or negative values are rejected, because the value is also the timer period.
        Assert.isTrue(pMonitorTimeOut > 0, "The monitor time-out must be positive.");
        mMonitorTimeOut = pMonitorTimeOut;
    }

    /**
     * Sets the names of the containers to be monitored.
     * 
     * @param pNames
     *            instance names of the containers, as deployed in the boot
     *            configuration
     */
    public void setMonitoredContainerNames(final Collection<String> pNames)
    {
        // Create the monitored containers.
        mContainerMap.clear();
        mContainers.clear();
        // Both the list and the map are rebuilt; a duplicate name gives two list entries, but the
        // map keeps only the later container.
        for (String name : pNames)
        {
            MonitoredContainerImpl mc = createContainer(name);
            mContainers.add(mc);
            mContainerMap.put(name, mc);
        }
    }

    public void setContainerMatcher(final Matcher<MonitoredContainer> pMatcher)
    {
        mMatcher = pMatcher;
    }

    private MonitoredContainerImpl createContainer(final String pName)
    {
        MonitoredContainerImpl mc = new MonitoredContainerImpl();
        // Through the override below this also sets the instance name; e.g. alpha gives instance
        // name alpha and proxy name alpha_PROXY.
        mc.setComponentName(pName);
        mc.setName(pName + "_PROXY");
        return mc;
    }

    private void initializeContainer(final MonitoredContainerImpl pContainer)
    {
        // Each child proxy reuses the monitor's container, event bus and factories instead of
        // having its own.
        pContainer.setContainer(getContainer());
        pContainer.setEventBus(getEventBus());
        pContainer.setEventFactory(getEventFactory());
        pContainer.init();
        pContainer.setTimerFactory(getTimerFactory());
    }

    /**
     * Proxy for one observed container that is fed by the events the monitor forwards; its alive
     * flag is driven by setAliveTime and onTimer.
     */
    @ComponentDictionary(classpaths = { "classpath:com/syvetia/icomp/core/container/container-dictionary.xml" })
    public static class MonitoredContainerImpl extends AbstractProxy implements MonitoredContainer, Scheduled
    {
        /**
         * Creates a new proxy.
         */
        public MonitoredContainerImpl()
        {
            init();
        }

        @Override
        public void setComponentName(final String pName)
        {
            super.setComponentName(pName);
            // Keeps the instance name in step with the component name and fires instanceName with
            // the old and new values.
            String mInstanceName = this.mInstanceName;
            this.mInstanceName = pName;
            firePropertyChange("instanceName", mInstanceName, pName);
        }
        
        @Override
        protected void proxyInitialized()
        {
        	super.proxyInitialized();
        }

        @Override
        public String getInstanceName()
        {
            return this.mInstanceName;
        }

        @ComponentPropertyGetter
        @Override
        public com.syvetia.icomp.core.container.Container.State getState()
        {
            return mState;
        }

        @ComponentPropertySetter
        public void setState(final com.syvetia.icomp.core.container.Container.State pState)
        {
            final com.syvetia.icomp.core.container.Container.State mState = this.mState;
            this.mState = pState;
            firePropertyChange("state", mState, pState);
        }

        @ComponentPropertyGetter
        @Override
        public Date getAliveTime()
        {
            return mAliveTime;
        }

        @ComponentPropertySetter
        public void setAliveTime(final Date pAliveTime)
        {
            // Cleared first so the next onTimer tick does not mark the container not alive.
            mNeedsAliveTime = false;
            final Date mAliveTime = this.mAliveTime;
            this.mAliveTime = pAliveTime;
            firePropertyChange("aliveTime", mAliveTime, pAliveTime);
            // Any received alive time counts as a sign of life, whatever its value.
            setAlive(true);
        }

        @ComponentPropertyGetter
        @Override
        public String getPlace()
        {
            return mPlace;
        }

        @ComponentPropertySetter
        void setPlace(String pPlace)
        {
            this.mPlace = pPlace;
        }

        @ComponentPropertyGetter
        @Override
        public String getProcessName()
        {
            return mProcessName;
        }

        @ComponentPropertySetter
        void setProcessName(String pProcessName)
        {
            this.mProcessName = pProcessName;
        }

        @ComponentPropertyGetter
        @Override
        public String getHostName()
        {
            return mHostName;
        }

        @ComponentPropertySetter
        void setHostName(String pHostName)
        {
            this.mHostName = pHostName;
        }

        @ComponentPropertySetter(definition = "Container.FormalClasspath")
        void setFormalClasspathStr(String pFormalCP)
        {
            // Boolean.valueOf yields true only for the text true in any letter case; null or any
            // other text gives false.
            mFormalClasspath = Boolean.valueOf(pFormalCP);
        }
        
        @ComponentPropertyGetter(definition = "Container.FormalClasspath")
        String getFormalClasspathStr()
        {
        	// Writes the flag back as true or false, the reverse of the setter.
        	return String.valueOf(mFormalClasspath);
        }
        
        @Override
        public boolean isAlive()
        {
            return mAlive;
        }

        @Override
        public boolean isFormalClasspath()
        {
            return mFormalClasspath;
        }
        
        @Override
        public boolean isClinicalProcess()
        {
            return mClinicalProcess;
        }

        protected void setAlive(final boolean pAlive)
        {
            final boolean mAlive = this.mAlive;
            this.mAlive = pAlive;
            firePropertyChange("alive", mAlive, pAlive);
        }

        /**
         * Sets {@link #mAlive} to false if it is true and if there has been no
         * alive time received since the last call.
         * 
         * @param pTimer
         */
        @Override
        public void onTimer(final Timer pTimer)
        {
            // Example with a 2000 ms period: an alive time at 500 clears the flag and the tick at
            // 2000 sets it again. If no alive time arrives before 4000, that tick marks the
            // container not alive, so this takes one to two periods.
            if (mAlive && mNeedsAliveTime)
            {
                setAlive(false);
            }
            // Set again on every tick, so the next tick fails unless an alive time arrives in
            // between.
            mNeedsAliveTime = true;
        }

        private String mInstanceName = "";

        @ComponentProperty(definition = "Container.State")
        private Container.State mState = Container.State.IDLE;

        // Stays at epoch time 0 until the first alive time is received.
        @ComponentProperty(definition = "Container.AliveTime")
        private Date mAliveTime = new Date(0L);

        @ComponentProperty(definition = "Container.Place")
        private String mPlace = "";

        @ComponentProperty(definition = "Container.ProcessName")
        private String mProcessName = "";

        @ComponentProperty(definition = "Container.HostName")
        private String mHostName = "";

        // False from construction until the first alive time, so a container never heard from
        // stays not alive.
        private boolean mAlive;

        private boolean mNeedsAliveTime;
        
        private boolean mFormalClasspath = false;

        private boolean mClinicalProcess = true;
    }
}
