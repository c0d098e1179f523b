/*
 * Factory bean that accepts only EndPointProxy endpoints and registers them with addProxy when the
 * object is requested, returning null. Calling addProxy directly skips the synchronization-source
 * routes and the service start or registration that addChannel performs.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.util.Assert;

public class EndPointProxyFactoryBean extends EndPointChannelFactoryBean {
	
	@Override
	public void setEndPoint(EndPointChannel pEndPoint) {
		Assert.isInstanceOf(pEndPoint, EndPointProxy.class, "The endpoint of an EndPointProxyFactoryBean must be an EndPointProxy (%s). ", pEndPoint.getComponent().getName());
		assert pEndPoint instanceof EndPointProxy;
		super.setEndPoint(pEndPoint);
	}

	@Override
	public Object getObject() throws Exception {
		
		mManager.addProxy(mEndPoint);
		
		return null;
		
	}

}
