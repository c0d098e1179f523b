/*
 * A non-proxy channel end whose origins and targets are both just its own component's name.
 */
package com.syvetia.icompx.core.component;

import java.util.Collections;
import java.util.Set;

public class EndPoint extends EndPointChannel
{
	@Override
	public boolean isProxy()
	{
		return false;
	}
	
	@Override
	public Set<String> getTargets()
	{
		return Collections.singleton(getComponent().getName());
	}
	
	@Override
	public Set<String> getOrigins()
	{
		return Collections.singleton(getComponent().getName());
	}
}
