/*
 * Wires endpoint channels into a DynamicEventReceiver router and keeps the list of registered
 * channels plus a cache of known services. addChannel dispatches by isProxy to addProxy or
 * addEndPoint, adds synchronization-source routes, then starts the channel's services or registers
 * them in a ServiceListHolder. removeChannel mirrors this and can also stop the input and output
 * channels. Each route is a chain in which every stage is registered as a receiver on the one
 * before it: router, optional filter, optional intermediary, component. The router, endpoint list
 * and service holder must be set before any add or remove call.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListHolder;
import com.syvetia.icomp.core.timer.AbstractAsynchronousTimerFactory;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.core.event.DynamicEventReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

public class EndPointManager {
	
	private DynamicEventReceiver mEventRouter;
	
	/**
	 * Held as given by setEndPoints. Add calls append to it, and the result of List.remove decides
	 * whether unregistering goes ahead.
	 */
	private List<EndPointChannel> mEndPoints;
	
	/**
	 * Builds the inbound chain per origin using notification registrations. Example with filter F,
	 * intermediary Q and origin Foo: the router gets F for Foo, F gets Q, and Q gets the proxy.
	 * Without F, Q registers directly on the router.
	 */
	public void addProxy(EndPointChannel pProxy) {
		
		Component proxy = pProxy.getComponent();
		
		
		mLogger.info("Registering endpoint for proxy %s", proxy.getName());
		
		mEndPoints.add(pProxy);
		
		DynamicEventReceiver source = mEventRouter;
		
		// Filter
		
		if(pProxy.getInputFilter() != null) {
			
			Receiver receiver = Receiver.fromEventReceiverNoLinks(pProxy.getInputFilter());
			
			mLogger.info("Registering filtered proxy %s:%s for component %s.", receiver.getName(), receiver.getType(), proxy.getName());
			
			for(String origin : pProxy.getOrigins()) {
				source.addNotifEventReceiver(origin, pProxy.getInputFilter());
			}
			
			// Later stages register on the filter rather than on the router, so the filter sits in
			// front of everything after it.
			source = pProxy.getInputFilter();
			
		}
		
		// Queue
		
		if(pProxy.getIntermediary() != null) {
			
			Receiver receiver = Receiver.fromEventReceiverNoLinks(pProxy.getIntermediary());
			
			mLogger.info("Registering queued proxy %s:%s for component %s.", receiver.getName(), receiver.getType(), proxy.getName());
			
			for(String origin : pProxy.getOrigins()) {
				source.addNotifEventReceiver(origin, pProxy.getIntermediary());
			}
			
			source = pProxy.getIntermediary();
			
		}
		
		// Proxy
		
		Receiver receiver = Receiver.fromEventReceiverNoLinks(proxy);
		
		mLogger.info("Registering proxy %s:%s for component %s.", receiver.getName(), receiver.getType(), proxy.getName());
		
		for(String origin : pProxy.getOrigins()) {
			source.addNotifEventReceiver(origin, proxy);
		}
		
		// Output channel
		
		if(pProxy.getOutputChannel() != null) {
			
			receiver = Receiver.fromEventReceiverNoLinks(proxy);
			
			mLogger.info("Registering output channel %s:%s for component %s.", receiver.getName(), receiver.getType(), proxy.getName());
			
			// The outbound direction is point-to-point: the output channel takes the router's P2P
			// events for each target, bypassing filter and intermediary.
			for(String target : pProxy.getTargets()) {
				mEventRouter.addP2PEventReceiver(target, pProxy.getOutputChannel());
			}
			
		}
		
		// A timer factory that is already set is kept. Otherwise one matching the intermediary is
		// looked up, and if none is found only a warning is logged.
		if(proxy instanceof AbstractProxy) {
			
			AbstractProxy aproxy = (AbstractProxy) proxy;
			
			if(aproxy.getTimerFactory() == null) {
			
				TimerFactory tf = AbstractAsynchronousTimerFactory.getTimerFactoryForQueue(pProxy.getIntermediary());
				
				if(tf == null) {
					
					mLogger.warn("No timer factory to set for proxy %s/%s", receiver.getName(), receiver.getType());
					
				} else {
					
					Receiver tfr = Receiver.fromEventReceiverNoLinks(tf);
					
					mLogger.info("Set timer factory for proxy %s:%s to %s:%s.",
							receiver.getName(), receiver.getType(),
							tfr.getName(), tfr.getType());
					
					aproxy.setTimerFactory(tf);
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * The inbound side uses P2P registrations per target, running router, intermediary, component.
	 * The outbound side starts again from the router and uses notification registrations per
	 * origin, running router, output filter, output channel. The input filter is only logged.
	 */
	public void addEndPoint(EndPointChannel pEndPoint) {
		
		Component component = pEndPoint.getComponent();
		
		mLogger.info("Registering endpoint for component %s", component.getName());
		
		mEndPoints.add(pEndPoint);
		
		// TODO if filter, set it up in the router
		if(pEndPoint.getInputFilter() != null) {
			
			mLogger.info("Registering filter for component %s", component.getName());
			
		}
		
		DynamicEventReceiver source = mEventRouter;
		
		// Queue
		
		if(pEndPoint.getIntermediary() != null) {
			
			Receiver receiver = Receiver.fromEventReceiverNoLinks(pEndPoint.getIntermediary());
			
			mLogger.info("Registering queued receiver %s:%s for component %s", receiver.getName(), receiver.getType(), component.getName());
			
			for(String target : pEndPoint.getTargets()) {
				source.addP2PEventReceiver(target, pEndPoint.getIntermediary());
			}
			
			source = pEndPoint.getIntermediary();
			
		}
		
		// Receiver
		
		Receiver receiver = Receiver.fromEventReceiverNoLinks(component);
		
		mLogger.info("Registering receiver %s:%s for component %s", receiver.getName(), receiver.getType(), component.getName());
		
		for(String target : pEndPoint.getTargets()) {
			source.addP2PEventReceiver(target, component);
		}
		
		// Reset so the outbound chain does not hang off the intermediary set above.
		source = mEventRouter;
		
		// Output channel
		
		if(pEndPoint.getOutputChannel() != null) {
			
			// Filter
			
			if(pEndPoint.getOutputFilter() != null) {
				
				receiver = Receiver.fromEventReceiverNoLinks(pEndPoint.getOutputFilter());
				
				mLogger.info("Registering output filter %s:%s for component %s", receiver.getName(), receiver.getType(), component.getName());
				
				for(String origin : pEndPoint.getOrigins()) {
					source.addNotifEventReceiver(origin, pEndPoint.getOutputFilter());
				}
				
				source = pEndPoint.getOutputFilter();
				
			}
			
			// Channel
			
			receiver = Receiver.fromEventReceiverNoLinks(pEndPoint.getOutputChannel());
			
			mLogger.info("Registering output channel %s:%s for component %s", receiver.getName(), receiver.getType(), component.getName());
			
			for(String origin : pEndPoint.getOrigins()) {
				source.addNotifEventReceiver(origin, pEndPoint.getOutputChannel());
			}
			
		}
		
	}
	
	/**
	 * When pEnable is true, every service of the channel is started. When false, nothing is
	 * started; each service is instead registered, if the channel allows it, in the channel's own
	 * holder or else the manager's default holder.
	 */
	public void addChannel(EndPointChannel pChannel, boolean pEnable) {
		
		// Setup listeners
		
		if(pChannel.isProxy()) {
			
			addProxy(pChannel);
			
		} else {
			addEndPoint(pChannel);
		}
		
		// Synchronization events follow the same chain as inbound events (router, intermediary,
		// component), keyed by the single origin of the source.
		if(pChannel.getSynchronizationSource() != null) {
			
			DynamicEventReceiver source = mEventRouter;
			
			// Queue
			
			if(pChannel.getIntermediary() != null) {
				
				Receiver receiver = Receiver.fromEventReceiverNoLinks(pChannel.getIntermediary());
				
				mLogger.info("Registering queued receiver %s:%s for synchronization source %s", receiver.getName(), receiver.getType(), pChannel.getSynchronizationSource().getOrigin());
				
				source.addNotifEventReceiver(pChannel.getSynchronizationSource().getOrigin(), pChannel.getIntermediary());
				
				source = pChannel.getIntermediary();
				
			}
			
			// Receiver
			
			Receiver receiver = Receiver.fromEventReceiverNoLinks(pChannel.getComponent());
			
			mLogger.info("Registering receiver %s:%s for synchronization source %s", receiver.getName(), receiver.getType(), pChannel.getSynchronizationSource().getOrigin());
			
			source.addNotifEventReceiver(pChannel.getSynchronizationSource().getOrigin(), pChannel.getComponent());
			
		}
		
		// Enable channel(s)
		
		List<Service> services = getServices(pChannel);
		
		for(Service service : services) {
			
			if(!pEnable) {
				
				if(pChannel.getRegisterServices()) {
					addService(service, pChannel.getServiceListHolder() != null ? pChannel.getServiceListHolder() : mServices);
				}
				
			}
			
			if(pEnable) {
				service.start();
			}
			
		}
		
	}
	
	/**
	 * Adds a service to the specified list holder.
	 * The service is first registered in the internal
	 * service cache; only if it was not already cached
	 * is it added to the {@link ServiceListHolder}.
	 * @param pService The service to add
	 * @param pServices The holder to add the service to
	 * @return <code>true</code> if the service was added
	 * to the list holder, <code>false</code>
	 * if the service was already registered.
	 */
	private boolean addService(Service pService, ServiceListHolder pServices) {
		
		// HashSet.add returns false for a service that is already cached, including one seeded by
		// setServices. This method therefore passes each service to a holder at most once.
		if(mInternalServices.add(pService)) {
			
			pServices.addService(pService, true);
			
			mLogger.info("Registered service %s to container %s.",
					pService.getName(),
					pServices instanceof Service ? ((Service) pServices).getName() : pServices.getClass().getName());
			
			return true;
			
		} else return false;
		
	}
	
	private List<Service> getServices(EndPointChannel pChannel) {
		return pChannel.getServices();
	}
	
	/**
	 * Collects at most two services, the input and output channels, skipping nulls. removeChannel
	 * stops these, while addChannel works from getServices instead.
	 */
	private List<Service> getChannels(EndPointChannel pChannel) {
		
		List<Service> services = new ArrayList<Service>();
		
		// Input channel
		if(pChannel.getInputChannel() != null) {
			services.add(pChannel.getInputChannel());
		}
		
		// Output channel
		if(pChannel.getOutputChannel() != null) {
			services.add(pChannel.getOutputChannel());
		}
		
		return services;
		
	}
	
	/**
	 * 
	 * @param pProxy The proxy to remove listeners for
	 * @return <code>true</code> if the end point was found and removed successfully, <code>false</code> if nothing was done
	 */
	public boolean removeProxy(EndPointChannel pProxy) {
		
		// The cast requires the channel's component to be a Proxy.
		Proxy proxy = (Proxy)pProxy.getComponent();
		
		mLogger.info("Unregistering endpoint for proxy %s", proxy.getName());
		
		// A channel not in the list returns false before any router change, so its routes are left
		// untouched.
		if(!mEndPoints.remove(pProxy)) return false;
		
		DynamicEventReceiver source = mEventRouter;
		
		// Filter
		
		if(pProxy.getInputFilter() != null) {
			
			mLogger.info("Unregistering filtered proxy for component %s.", proxy.getName());
			
			for(String origin : pProxy.getOrigins()) {
				source.removeNotifEventReceiver(origin, pProxy.getInputFilter());
			}
			
			// Mirrors addProxy: the intermediary and the proxy were registered on the filter, so
			// they are removed from it.
			source = pProxy.getInputFilter();
			
		}
		
		// Queue
		
		if(pProxy.getIntermediary() != null) {
			
			mLogger.info("Unregistering queued proxy for component %s.", proxy.getName());
			
			for(String origin : pProxy.getOrigins()) {
				source.removeNotifEventReceiver(origin, pProxy.getIntermediary());
			}
			
			source = pProxy.getIntermediary();
			
		}
		
		// Proxy
		
		mLogger.info("Unregistering proxy for component %s.", proxy.getName());
		
		for(String origin : pProxy.getOrigins()) {
			source.removeNotifEventReceiver(origin, proxy);
		}
		
		// Output channel
		
		if(pProxy.getOutputChannel() != null) {
			
			mLogger.info("Unregistering output channel for component %s.", proxy.getName());
			
			for(String target : pProxy.getTargets()) {
				mEventRouter.removeP2PEventReceiver(target, pProxy.getOutputChannel());
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * 
	 * @param pEndPoint The end point to unregister
	 * @return <code>true</code> if the end point was found and removed successfully, <code>false</code> if nothing was done
	 */
	public boolean removeEndPoint(EndPointChannel pEndPoint) {
		
		Component component = pEndPoint.getComponent();
		
		mLogger.info("Unregistering endpoint for component %s", component.getName());
		
		if(!mEndPoints.remove(pEndPoint)) return false;
		
		// TODO if filter, set it up in the router
		if(pEndPoint.getInputFilter() != null) {
			
			mLogger.info("Registering filter for component %s", component.getName());
			
		}
		
		DynamicEventReceiver source = mEventRouter;
		
		// Queue
		
		if(pEndPoint.getIntermediary() != null) {
			
			mLogger.info("Unregistering queued receiver for component %s", component.getName());
			
			for(String target : pEndPoint.getTargets()) {
				source.removeP2PEventReceiver(target, pEndPoint.getIntermediary());
			}
			
			source = pEndPoint.getIntermediary();
			
		}
		
		// Receiver
		
		mLogger.info("Unregistering receiver for component %s", component.getName());
		
		for(String target : pEndPoint.getTargets()) {
			source.removeP2PEventReceiver(target, component);
		}
		
		// Reset to the router so removal mirrors the outbound chain built by addEndPoint.
		source = mEventRouter;
		
		// Output channel
		
		if(pEndPoint.getOutputChannel() != null) {
			
			// Filter
			
			if(pEndPoint.getOutputFilter() != null) {
				
				mLogger.info("Unregistering output filter for component %s", component.getName());
				
				for(String origin : pEndPoint.getOrigins()) {
					source.removeNotifEventReceiver(origin, pEndPoint.getOutputFilter());
				}
				
				source = pEndPoint.getOutputFilter();
				
			}
			
			// Channel
			
			mLogger.info("Unregistering output channel %s for component %s", pEndPoint.getOutputChannel().getName(), component.getName());
			
			for(String origin : pEndPoint.getOrigins()) {
				source.removeNotifEventReceiver(origin, pEndPoint.getOutputChannel());
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * 
	 * @param pChannel The channel to remove listeners for
	 * @return <code>true</code> if the end point was found and removed successfully, <code>false</code> if nothing was done
	 */
	public boolean removeChannel(EndPointChannel pChannel, boolean pStopChannels) {
		
		// If the channel is not known, the synchronization routes are not removed and no service
		// is stopped.
		if(pChannel.isProxy()) {
			
			if(!removeProxy(pChannel)) return false;
			
		} else {
			
			if(!removeEndPoint(pChannel)) return false;
			
		}
		
		if(pChannel.getSynchronizationSource() != null) {
			
			DynamicEventReceiver source = mEventRouter;
			
			if(pChannel.getIntermediary() != null) {
				source.removeNotifEventReceiver(pChannel.getSynchronizationSource().getOrigin(), pChannel.getIntermediary());
				source = pChannel.getIntermediary();
			}
			
			source.removeNotifEventReceiver(pChannel.getSynchronizationSource().getOrigin(), pChannel.getComponent());
			
		}
		
		// Only the input and output channels are stopped, whatever addChannel started.
		if(pStopChannels) {
			
			// Disable channel(s)
			
			List<Service> services = getChannels(pChannel);
			
			for(Service service : services) {
				
				service.stop();
				
			}
			
		}
		
		return true;
		
	}
	
	public DynamicEventReceiver getEventRouter() {
		return mEventRouter;
	}

	@Required
	public void setEventRouter(DynamicEventReceiver pEventRouter) {
		mEventRouter = pEventRouter;
	}

	@Required
	public void setServices(ServiceListHolder pServices) {
		mServices = pServices;
		// Seeds the cache with the holder's current services so that addService will not add them
		// again.
		mInternalServices.addAll(pServices.getServices());
	}

	/**
	 * Read-only view over the live cache, so later registrations show through.
	 */
	Set<Service> getServices() {
		return Collections.unmodifiableSet(mInternalServices);
	}
	
	/**
	 * Returns the list itself, not a copy.
	 */
	public List<EndPointChannel> getEndPoints() {
		return mEndPoints;
	}

	@Required
	public void setEndPoints(List<EndPointChannel> pEndPoints) {
		mEndPoints = pEndPoints;
	}



	private ServiceListHolder mServices;
	private final Set<Service> mInternalServices = new HashSet<Service>();

	private final Logger mLogger = Logger.getLogger(getClass());

}
