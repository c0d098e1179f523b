package com.syvetia.icomp.comm.notif;

import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icomp.core.util.Logger;

/**
 * ProtocolExecutorService is a service that helps to perform a clean shutdown 
 * of notif-connections.
 * It handles the shutdown of the executor-services of the notif protocol 
 * classes.
 */
public class ProtocolExecutorService implements Service {

	public String getName() {
		return "ProtocolExecutorService";
	}

	public Category getCategory() {
		return Category.FACTORY;
	}
	
	/**
	 * Nothing to start, because the executor is created when ProtocolHandler is loaded.
	 */
	public void start() {
		Logger.getLogger(getClass()).info("Starting ProtocolExecutorService.");
	}
	
	/**
	 * Shuts down the static executor shared by all ProtocolHandler instances. Any connect after
	 * this gets a rejected submission.
	 */
	public void stop() {
		ProtocolHandler.shutdownExecutor();
	}
	
	/**
	 * Always reports started, so stop is never skipped.
	 */
	public boolean isStarted() {
		return true;
	}

	public void addServiceListener(ServiceListener pListener) {
		// no need for listeners.
	}
	
	public void removeServiceListener(ServiceListener pListener) {
		// no need for listeners.
	}

}
