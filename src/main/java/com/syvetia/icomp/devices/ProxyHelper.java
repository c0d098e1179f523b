/*
 * Calls sync() on a Proxy, first unwrapping a Spring AOP Advised object to its target; anything
 * that is neither, including null, is ignored.
 */
package com.syvetia.icomp.devices;

import org.springframework.aop.TargetSource;
import org.springframework.aop.framework.Advised;

/**
 * The helper class is deprecated.<br>
 * 
 */
@Deprecated
public final class ProxyHelper
{

	private ProxyHelper()
	{
	}
	
	public static void synchronizeProxy(Object pProxy)
	{
		if (pProxy instanceof Advised)
		{
			TargetSource src = ((Advised)pProxy).getTargetSource();
			Object prx;
			try
			{
				prx = src.getTarget();
			}
			catch (Exception ex)
			{
				// Any failure to fetch the target is rethrown unchecked with the original cause
				// attached.
				throw new IllegalArgumentException("The advised is not valid.", ex);
			}
			
			if (prx instanceof Proxy)
			{
				((Proxy)prx).sync();
			}
		}
		else if (pProxy instanceof Proxy)
		{
			((Proxy)pProxy).sync();
		}
	}
}
