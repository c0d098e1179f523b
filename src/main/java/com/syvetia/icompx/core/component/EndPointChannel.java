/*
 * Holds the wiring of one component's channel end: an input service, an output event queue,
 * optional filters and an intermediary, and a synchronization source. Identity is the component
 * name, so two channels of the same subclass for one component compare equal. getServices gathers
 * the non-null parts that are services, and isStarted reports true only when all of them are
 * started. Subclasses decide proxy status and the origin and target names.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListHolder;
import com.syvetia.icomp.core.timer.SynchronizationSource;
import com.syvetia.icompx.core.event.DynamicEventReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

public abstract class EndPointChannel
{
	/**
	 * Hash and equality read mComponent, so setComponent must run before these objects go into
	 * hash-based collections, and the component name must stay fixed while they are there.
	 */
	@Override
	public int hashCode()
	{
		return mComponent.getName().hashCode();
	}
	
	@Override
	public boolean equals(Object pObj)
	{
		// Exact class match rather than instanceof, so an instance never equals an instance of
		// another subclass for the same component.
		if (pObj == null) return false;
		else if (getClass() != pObj.getClass()) return false;
		else return mComponent.getName().equals(((EndPointChannel)pObj).getComponent().getName());
	}
	
	private Component mComponent;
	/**
	 * Boxed with a default of TRUE; the accessors unbox and box a primitive, so it cannot become
	 * null through them.
	 */
	private Boolean mRegisterServices = Boolean.TRUE;
	
	private Service mInputChannel;
	private ActiveEventQueue mOutputChannel;
	private DynamicEventReceiver mIntermediary;
	private DynamicEventReceiver mInputFilter;
	private DynamicEventReceiver mOutputFilter;
	
	private SynchronizationSource mSynchronizationSource;

    public Service getInputChannel()
    {
        return mInputChannel;
    }

    public void setInputChannel(Service pInputChannel)
    {
        mInputChannel = pInputChannel;
    }

    public ActiveEventQueue getOutputChannel()
    {
        return mOutputChannel;
    }

    public void setOutputChannel(ActiveEventQueue pOutputChannel)
    {
        mOutputChannel = pOutputChannel;
    }

    public DynamicEventReceiver getIntermediary()
    {
        return mIntermediary;
    }

    public void setIntermediary(DynamicEventReceiver pIntermediary)
    {
        mIntermediary = pIntermediary;
    }

    public DynamicEventReceiver getInputFilter()
    {
        return mInputFilter;
    }

    public void setInputFilter(DynamicEventReceiver pInputFilter)
    {
        mInputFilter = pInputFilter;
    }

    public DynamicEventReceiver getOutputFilter()
    {
        return mOutputFilter;
    }

    public void setOutputFilter(DynamicEventReceiver pOutputFilter)
    {
        mOutputFilter = pOutputFilter;
    }

    public SynchronizationSource getSynchronizationSource()
    {
        return mSynchronizationSource;
    }

    public void setSynchronizationSource(SynchronizationSource pSynchronizationSource)
    {
        mSynchronizationSource = pSynchronizationSource;
    }
	
	public Component getComponent()
	{
		return mComponent;
	}
	
	@Required
	public void setComponent(Component pComponent)
	{
		mComponent = pComponent;
	}
	
	public boolean getRegisterServices()
	{
		return mRegisterServices;
	}

	public void setRegisterServices(boolean pRegisterServices)
	{
		mRegisterServices = pRegisterServices;
	}

	private ServiceListHolder mServiceListHolder;
	
	public ServiceListHolder getServiceListHolder()
	{
		return mServiceListHolder;
	}

	public void setServiceListHolder(ServiceListHolder pServiceListHolder)
	{
		mServiceListHolder = pServiceListHolder;
	}
	
	/**
	 * Order is input, output, intermediary (only when it implements Service), then synchronization
	 * source; the two filters are never included.
	 */
	List<Service> getServices()
	{
        List<Service> services = new ArrayList<Service>();
        if (getInputChannel() != null) services.add(getInputChannel());
        if (getOutputChannel() != null) services.add(getOutputChannel());
        if (getIntermediary() != null && getIntermediary() instanceof Service)
        {
            services.add((Service) getIntermediary());
        }
        if (getSynchronizationSource() != null)
        {
            services.add(getSynchronizationSource());
        }
        return services;
	}

    /**
     * With no services configured the loop does not run and this returns true.
     */
    public boolean isStarted()
    {
    	List<Service> services = getServices();
        for (Service service : services)
        {
            if (!service.isStarted()) return false;
        }
        return true;
    }
	
	/**
	 * Package-private, so only classes in this package can override or call it.
	 */
	abstract boolean isProxy();
	
	public abstract Set<String> getTargets();
	
	public abstract Set<String> getOrigins();
}
