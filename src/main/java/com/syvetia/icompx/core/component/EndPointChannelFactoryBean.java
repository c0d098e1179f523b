package com.syvetia.icompx.core.component;

import org.springframework.beans.factory.SmartFactoryBean;
import org.springframework.beans.factory.annotation.Required;

/**
 * Base of the Spring factory beans that register an endpoint with an {@link EndPointManager}: the
 * subclasses register it in getObject and return null. The context calls getObject when it starts,
 * as nothing refers to these beans.
 */
public abstract class EndPointChannelFactoryBean implements SmartFactoryBean<Object> {

	protected EndPointManager mManager;

	protected EndPointChannel mEndPoint;

	@Required
	public void setManager(EndPointManager pManager) {
		mManager = pManager;
	}

	@Required
	public void setEndPoint(EndPointChannel pEndPoint) {
		mEndPoint = pEndPoint;
	}

	@Override
	public Class<?> getObjectType() {
		// The type is Object, so nothing is wired to these factories by type.
		return Object.class;
	}

	@Override
	public boolean isSingleton() {
		return true;
	}

	@Override
	public boolean isPrototype() {
		return false;
	}

	/**
	 * Eager init makes the context call getObject at startup; since nothing refers to these beans,
	 * without it getObject would never be called.
	 */
	@Override
	public boolean isEagerInit() {
		return true;
	}

}
