/*
 * Reports OK or ERROR according to whether one service is started, under the group
 * "ServiceOperational". The flag is read on construction, on setActive and when the event queue is
 * set. After that, serviceStarted and serviceStopped update the result, and these calls arrive
 * through a Spring proxy that routes them via the active event queue.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.checks.AbstractInternalCheck;
import com.syvetia.icomp.core.checks.CheckResult;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icompx.aop.AsynchronousMethodInterceptor;

import org.springframework.aop.framework.ProxyFactory;

public class ServiceStartedCheck extends AbstractInternalCheck implements ServiceListener {
	public final static String GROUP = "ServiceOperational";
	
	private final Service mService;
	
	public ServiceStartedCheck(Service pService) {
		super();
		
		setGroup(GROUP);
		
		mService = pService;
		
		refresh();
	}

	@Override
	public void setActive(boolean pActive) {
		super.setActive(pActive);
		refresh();
	}
	
	/**
	 * Nothing is done here; the result comes only from refresh and the listener notifications.
	 */
	@Override
	public void doPerform(long pTime) {
	}

	private void refresh() {
		setResult(
				mService.isStarted() ? CheckResult.OK : CheckResult.ERROR);
	}
	
	public void serviceStarted(Service pService) {
		setResult(CheckResult.OK);
	}

	public void serviceStopped(Service pService) {
		setResult(CheckResult.ERROR);
	}

	public void setActiveEventQueue(ActiveEventQueue pActiveEventQueue) {
		// The proxy, not this object, is registered, so notifications reach the check through the
		// queue. The refresh afterwards catches any change made before registration.
		mService.addServiceListener(asyncWrap(this, pActiveEventQueue));
		refresh();
	}	
	
	private static ServiceListener asyncWrap(ServiceListener pListener, ActiveEventQueue pActiveEventQueue) {
		AsynchronousMethodInterceptor ami = new AsynchronousMethodInterceptor();
		ami.setActiveEventQueue(pActiveEventQueue);
		ami.setEnableNonVoidPseudoSynchronousMode(false);

		ProxyFactory pf = new ProxyFactory();
		pf.addAdvice(ami);
		pf.setTarget(pListener);
		// The proxy exposes only the ServiceListener interface, and that is what the cast below
		// relies on.
		pf.setInterfaces(new Class<?>[] {ServiceListener.class});

		return (ServiceListener) pf.getProxy();
	}
}
