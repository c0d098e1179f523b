/*
 * Connects a component proxy to a named container through an end-point proxy on that container's
 * management channels. The three required setters must run first, because setContainerName uses
 * the factory, manager, proxy and component name they store.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.AbstractProxy;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Required;

public abstract class AbstractContainerProxy implements DisposableBean
{
	protected void setContainerName(String pContainerName)
	{
		// Repeating the current name keeps the existing end point. Otherwise the old one is
		// removed and names are rebuilt: container "c1" and component "x" give proxy "c1-x-Proxy"
		// and channels "c1-managementNotif" and "c1-managementCmd".
		if (pContainerName.equals(mContainerName)) return;
		destroy();
		mContainerName = pContainerName;
		mProxy.setName(pContainerName+"-"+mComponentName+"-Proxy");
		mProxy.setComponentName(pContainerName+"-"+mComponentName);
		EndPointFactory.EndPointBuilder builder = mFactory.getBuilder(mProxy);
		builder.setInternal(false);
		builder.setInboundChannelName(pContainerName+"-managementNotif");
		builder.setOutboundChannelName(pContainerName+"-managementCmd");
		mEndPoint = builder.createEndPointProxy();
	}
	
	@Required
	public void setEndPointManager(EndPointManager pManager)
	{
		mManager = pManager;
	}
	
	@Required
	public void setEndPointFactory(EndPointFactory pFactory)
	{
		mFactory = pFactory;
	}
	
	@Required
	public void setProxy(AbstractProxy pProxy)
	{
		mProxy = pProxy;
		// Cached here so later renames build from the original name rather than the prefixed one
		// written back to the proxy.
		mComponentName = pProxy.getComponentName();
	}
	
	@Override
	public void destroy()
	{
		if (mEndPoint != null) mManager.removeChannel(mEndPoint, true);
	}

	private EndPointProxy mEndPoint = null;
	private EndPointFactory mFactory;
	private EndPointManager mManager;
	private String mContainerName;
	private AbstractProxy mProxy;
	private String mComponentName;
}
