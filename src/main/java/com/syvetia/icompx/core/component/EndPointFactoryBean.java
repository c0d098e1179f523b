/*
 * Registers its configured endpoint through EndPointManager.addEndPoint when the object is
 * requested, and returns null.
 */
package com.syvetia.icompx.core.component;

public class EndPointFactoryBean extends EndPointChannelFactoryBean {

	@Override
	public Object getObject() throws Exception {
		mManager.addEndPoint(mEndPoint);
		return null;
	}

}
