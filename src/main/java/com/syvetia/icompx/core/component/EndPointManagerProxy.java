/*
 * Client-side synchronous proxy for EndPointManagerComponent. Each method sends a request named
 * like the matching @ComponentMethod and blocks for a typed reply, logging entry and elapsed time.
 * The elapsed-time log sits in finally, so it is written even when the request throws
 * RequestException or RequestTimeoutException.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.AbstractSyncProxy;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.ProxyMethod;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icomp.core.component.XStreamCompatible;

public class EndPointManagerProxy extends AbstractSyncProxy {
	
	public static final String NAME = "EndPointManagerProxy";
	
	public EndPointManagerProxy() {
		setName(NAME);
	}
	
	@ProxyMethod
	@ParameterCompatible(XStreamCompatible.class)
	public Receiver getRouting(String pFilter) throws RequestException, RequestTimeoutException {
		
		final long start = System.currentTimeMillis();
		
		try {
			
			getLogger().info("Entering getRouting.");
			
			return proxySyncRequest(Receiver.class, "getRouting", pFilter);
			
		} finally {
			
			// Elapsed time is the difference of two wall-clock readings: a call that starts at
			// 1000 ms and ends at 1250 ms logs 250 ms.
			getLogger().info("Leaving getRouting. Operation took %d ms.", System.currentTimeMillis() - start);
			
		}
		
	}
	
	@ProxyMethod
	@ParameterCompatible(XStreamCompatible.class)
	public EndPointDataList getEndPoints() throws RequestException, RequestTimeoutException {
		
		final long start = System.currentTimeMillis();
		
		try {

			getLogger().info("Entering getEndPoints.");
			
			return proxySyncRequest(EndPointDataList.class, "getEndPoints");
			
		} finally {
			
			getLogger().info("Leaving getEndPoints. Operation took %d ms.", System.currentTimeMillis() - start);
			
		}
		
	}

}
