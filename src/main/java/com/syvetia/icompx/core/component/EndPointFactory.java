/*
 * Builds endpoint channels for a component or a proxy and hands each one to the EndPointManager
 * for wiring. A caller gets an EndPointBuilder from getBuilder, adjusts it through its setters,
 * then calls createEndPoint or createEndPointProxy. Notification channels come from the Spring
 * BeanFactory supplied through setBeanFactory, so that call must happen before any create call
 * that builds a channel. Both create methods end in EndPointManager.addChannel, which registers
 * the routes and then either starts the channel's services or registers them.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.comm.notif.NotifChannelReceiver;
import com.syvetia.icomp.comm.notif.NotifChannelSender;
import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.core.event.DynamicEventReceiver;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;

public class EndPointFactory implements BeanFactoryAware {
	
	private final EndPointManager mManager;
	
	private BeanFactory mBeanFactory;

	@Override
	public void setBeanFactory(BeanFactory pBeanFactory) throws BeansException {
		mBeanFactory = pBeanFactory;
	}

	public EndPointFactory(EndPointManager pManager) {
		mManager = pManager;
	}
	
	public EndPointBuilder getBuilder(Component pComponent) {
		return new EndPointBuilder(pComponent);
	}
	
	public EndPointBuilder getBuilder(Proxy pComponent) {
		return new EndPointBuilder(pComponent);
	}
	
	public EndPointManager getEndPointManager() {
		return mManager;
	}
	
	/**
	 * Holds the settings for one endpoint. As an inner instance it is bound to its factory, so
	 * create calls use that factory's manager, bean factory and logger.
	 */
	public class EndPointBuilder {
		
		private Component mComponent;
		
		
		/**
		 * Component-side naming: for a component named Foo, the inbound channel is FooCmd and the
		 * outbound channel is FooNotif.
		 */
		public EndPointBuilder(Component pComponent) {
			mComponent = pComponent;
			mInboundChannelName = pComponent.getName() + "Cmd";
			mOutboundChannelName = pComponent.getName() + "Notif";
		}
		
		/**
		 * Proxy-side naming is the mirror image: for component name Foo, inbound is FooNotif and
		 * outbound is FooCmd. A proxy therefore sends on the channel its component listens on, and
		 * listens on the one the component notifies on.
		 */
		public EndPointBuilder(Proxy pComponent) {
			mComponent = pComponent;
			mInboundChannelName = pComponent.getComponentName() + "Notif";
			mOutboundChannelName = pComponent.getComponentName() + "Cmd";
		}
		
		public EndPointProxy createEndPointProxy() {
			
			mLogger.debug("Creating proxy endpoint for component %s", mComponent.getName());
			
			EndPointProxy endpoint = new EndPointProxy();
			endpoint.setComponent(mComponent);
			
			// With the default mInternal of true, a proxy endpoint gets no channel at all, neither
			// input nor output.
			if(!mInternal) {
				
				mLogger.debug("Endpoint is not internal : creating event channels for component %s", mComponent.getName());
				
				NotifChannelSender outputChannel = (NotifChannelSender)mBeanFactory.getBean("componentNotifChannelSender");
				
				outputChannel.setChannel(mOutboundChannelName);
				outputChannel.setName(mOutboundChannelName);
				
				endpoint.setOutputChannel(outputChannel);
				
				NotifChannelReceiver inputChannel = (NotifChannelReceiver)mBeanFactory.getBean("componentNotifChannelReceiver");
				
				inputChannel.setChannel(mInboundChannelName);
				inputChannel.setName(mInboundChannelName);
				
				endpoint.setInputChannel(inputChannel);
				
			}
			
			endpoint.setIntermediary(mIntermediary);
			
			// Registration happens inside the create call. With mStartServices true, the default,
			// the channel's services are started instead of being added to a service holder.
			mManager.addChannel(endpoint, mStartServices);
			
			mLogger.debug("Created proxy endpoint for component %s", mComponent.getName());
			
			return endpoint;
			
		}
		
		public EndPoint createEndPoint() {
			
			mLogger.debug("Creating endpoint for component %s", mComponent.getName());
			
			EndPoint endpoint = new EndPoint();
			endpoint.setComponent(mComponent);
			
			if(!mInternal) {
				
				mLogger.debug("Endpoint is not internal : creating output event channel for component %s", mComponent.getName());
				
				NotifChannelSender outputChannel = (NotifChannelSender)mBeanFactory.getBean("componentNotifChannelSender");
				
				outputChannel.setChannel(mOutboundChannelName);
				outputChannel.setName(mOutboundChannelName);
				
				endpoint.setOutputChannel(outputChannel);
				
			}
			
			// Only mAddressable decides whether an input channel is created, independent of
			// mInternal. With both defaults, an endpoint gets no channels.
			if(mAddressable) {
				
				mLogger.debug("Endpoint is addressable : creating input event channel for component %s", mComponent.getName());
				
				NotifChannelReceiver inputChannel = (NotifChannelReceiver)mBeanFactory.getBean("componentNotifChannelReceiver");
				
				inputChannel.setChannel(mInboundChannelName);
				inputChannel.setName(mInboundChannelName);
				
				endpoint.setInputChannel(inputChannel);
				
			}
			
			endpoint.setIntermediary(mIntermediary);
			
			mManager.addChannel(endpoint, mStartServices);
			
			mLogger.debug("Created endpoint for component %s", mComponent.getName());
			
			return endpoint;
			
		}

		public void setComponent(Component pComponent) {
			mComponent = pComponent;
		}
		
		public void setAddressable(boolean pAddressable) {
			mAddressable = pAddressable;
		}
		
		public void setInternal(boolean pInternal) {
			mInternal = pInternal;
		}
		
		/**
		 * Replaces the name derived in the constructor, so it must be called before a create call
		 * to have any effect.
		 */
		public void setInboundChannelName(String pInboundChannelName) {
			mInboundChannelName = pInboundChannelName;
		}
		
		public void setOutboundChannelName(String pOutboundChannelName) {
			mOutboundChannelName = pOutboundChannelName;
		}
		
		public void setIntermediary(DynamicEventReceiver pIntermediary) {
			mIntermediary = pIntermediary;
		}
		
		public void setStartServices(boolean pStart) {
			mStartServices = pStart;
		}
		
		private boolean mAddressable = false;	// False : do not create input channel
		private boolean mInternal = true;		// True : do not create output channel
		private String mInboundChannelName;		// Name of the input channel
		private String mOutboundChannelName;	// Name of the output channel
		
		private DynamicEventReceiver mIntermediary;
		private boolean mStartServices = true;
	
	}
	
	private final Logger mLogger = Logger.getLogger(getClass());

}
