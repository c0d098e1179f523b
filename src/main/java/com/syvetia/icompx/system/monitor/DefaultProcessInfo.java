package com.syvetia.icompx.system.monitor;

import com.syvetia.icomp.core.container.Container;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * Process information backed by a {@link MonitoredContainer}, by default a
 * {@link DefaultContainerMonitor.MonitoredContainerImpl}. Place and process
 * name are given at construction. While no {@link MonitoredContainer} is
 * attached, the instance name, state, alive time and host name are
 * <code>null</code> and the process is not alive.
 * 
 */
public class DefaultProcessInfo implements ProcessInfo
{
	/**
	 * These two fields are never assigned here, so the related getters return false and toString
	 * shows null.
	 */
	private Boolean mFormalClasspath;
	private Boolean mClinicalProcess;
    private final PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

    private final String mProcessName;

    private final String mPlace;

    private final boolean mRequired;

    private MonitoredContainer mMonitoredContainer;
    
    private Boolean mFormalStatus;

    public DefaultProcessInfo(final String pPlace, final String pProcessName, final boolean pRequired)
    {
        mPlace = pPlace;
        mProcessName = pProcessName;
        mRequired = pRequired;
    }

    /**
     * Returns the attached monitored container, which may be null.
     * 
     * @return null or the {@link MonitoredContainer}
     */
    public MonitoredContainer getMonitoredContainer()
    {
        return mMonitoredContainer;
    }

    /**
     * Attach the given monitored container and fire PropertyChangeEvents.
     * 
     * @param pMonitoredContainer
     */
    public void setMonitoredContainer(final MonitoredContainer pMonitoredContainer)
    {
    	// The listener is detached from the previous container first, so events from a replaced
    	// container are no longer forwarded.
    	if (mMonitoredContainer != null)
    	{
    		mMonitoredContainer.removePropertyChangeListener(mContainerListener);
    	}
    	
        mMonitoredContainer = pMonitoredContainer;
        
        // The null old value makes PropertyChangeSupport fire each event unless the new value is
        // also null, so listeners refresh after every attach.
        mSupport.firePropertyChange("instanceName", null, getInstanceName());
        mSupport.firePropertyChange("state", null, getState());
        mSupport.firePropertyChange(MonitoredContainer.ALIVE_PROPERTY, null, isAlive());
        mSupport.firePropertyChange("aliveTime", null, getAliveTime());
        
        // Must not be called with null: the events above would fire, and this line would then
        // throw.
        mMonitoredContainer.addPropertyChangeListener(mContainerListener);
    }

    /*
     * The following queries forward to the monitored container if it is
     * attached, otherwise null/false is returned.
     */
    
    @Override
    public boolean isAlive()
    {
        return mMonitoredContainer == null ? false : mMonitoredContainer.isAlive();
    }

    @Override
    public String getInstanceName()
    {
        return mMonitoredContainer == null ? null : mMonitoredContainer.getInstanceName();
    }

    @Override
    public Container.State getState()
    {
        return mMonitoredContainer == null ? null : mMonitoredContainer.getState();
    }

    @Override
    public Date getAliveTime()
    {
        return mMonitoredContainer == null ? null : mMonitoredContainer.getAliveTime();
    }

    @Override
    public String getHostName()
    {
        if (mMonitoredContainer == null)
        {
            return null;
        }
        else
        {
        	/* We don't want to show the fully qualified domain name: */
        	return mMonitoredContainer.getHostName().replaceAll("\\..*$", "");
        }
    }

    @Override
    public String getName()
    {
        return getProcessName();
    }

    @Override
    public String getProcessName()
    {
        return mProcessName;
    }

    @Override
    public String getPlace()
    {
        return mPlace;
    }

    @Override
    public boolean isRequired()
    {
        return mRequired;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener)
    {
        mSupport.addPropertyChangeListener(pListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener)
    {
        mSupport.removePropertyChangeListener(pListener);
    }

    @Override
    public String toString()
    {
        return String.format("DefaultProcessInfo [place=%s, processName=%s, instanceName=%s, " + //
                "isAlive=%s, aliveTime=%s, state=%s, required=%s, formalClasspath=%s ]", getPlace(), getProcessName(), getInstanceName(), isAlive(), getAliveTime(), getState(), mRequired, mFormalClasspath);
    }

    private final PropertyChangeListener mContainerListener = new PropertyChangeListener()
	{
		
		@Override
		public void propertyChange(PropertyChangeEvent pEvt)
		{
			// Events are re-issued with this process info as the source, so listeners see the
			// process info rather than the container.
			PropertyChangeEvent event = new PropertyChangeEvent(DefaultProcessInfo.this, pEvt.getPropertyName(), pEvt.getOldValue(), pEvt.getNewValue());
			
			mSupport.firePropertyChange(event);
		}
	};

	@Override
	public Boolean isWithformalStatus() {
		return mFormalStatus;
	}
	
	@Override
	public void setFormalStatus(boolean pFormalStatus) {
		mFormalStatus = pFormalStatus;
	}
	
	@Override
	public boolean isFormalClasspath()
	{
		return mFormalClasspath != null ? mFormalClasspath.booleanValue() : false;
	}
	
	@Override
	public boolean isClinicalProcess()
	{
		return mClinicalProcess != null ? mClinicalProcess.booleanValue() : false;
	}
}
