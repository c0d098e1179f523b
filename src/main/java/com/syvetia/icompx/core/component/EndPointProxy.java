/*
 * Endpoint channel for a Proxy. Because isProxy returns true, EndPointManager routes it through
 * addProxy and removeProxy. Both targets and origins are the single name of the remote component,
 * so a proxy for component Foo receives and sends only under Foo.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.util.Assert;

import java.util.Collections;
import java.util.Set;

public class EndPointProxy extends EndPointChannel {

	@Override
	public boolean isProxy() {
		return true;
	}
	
	@Override
	public void setComponent(Component pComponent) {
		if(isStrict()) {
			Assert.isInstanceOf(pComponent, Proxy.class, "The component of an EndPointProxy must be a Proxy (%s). ", pComponent.getName());
		}
		super.setComponent(pComponent);
	}
	
	@Override
	public Proxy getComponent() {
		return (Proxy)super.getComponent();
	}

	@Override
	public Set<String> getTargets() {
		return Collections.singleton(getComponent().getComponentName()); // Direct target must be the component
	}

	@Override
	public Set<String> getOrigins() {
		return Collections.singleton(getComponent().getComponentName()); // Same here
	}
	
	protected boolean isStrict() {
		return true;
	}

}
