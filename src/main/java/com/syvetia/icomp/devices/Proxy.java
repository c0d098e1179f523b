package com.syvetia.icomp.devices;

/**
 * This interface is deprecated.<br>
 * 
 */
@Deprecated
public interface Proxy extends Device
{
	/**
	 * Called by ProxyHelper on the proxy or on the target behind a Spring advised object.
	 */
	void sync();
}
