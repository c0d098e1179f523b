/*
 * Builds a dynamic proxy for a configured bean so it can be exported over JMX. The proxy
 * implements the configured interface plus SelfNaming, and NotificationPublisherAware when the
 * interface extends PropertyChangeProvider. The inner JmxInterceptor answers naming and publisher
 * calls itself and runs other calls on the bean through the active event queue, blocking the
 * caller until they finish. The interface must be set before the type or instance is requested,
 * and the active queue before any forwarded call.
 */
package com.syvetia.icompx.jmx;

import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.ObjectName;

import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.jmx.export.naming.SelfNaming;
import org.springframework.jmx.export.notification.NotificationPublisher;
import org.springframework.jmx.export.notification.NotificationPublisherAware;

/**
 * The factory bean proxies a bean for jmx. Method calls are executed on the active event queue
 * while the caller waits for the result, and attribute change notifications of property change
 * providers are published, through the jmx queue if one is set.
 * 
 * 
 */
public class JmxFactoryBean extends AbstractFactoryBean<Object>
{
	private ActiveEventQueue mQueue;
	private ActiveEventQueue mJmxQueue;
	private String mBeanName;
	private Object mBean;
	private Class<?> mInterface;
	
	
	
	ActiveEventQueue getActiveEventQueue()
	{
		return mQueue;
	}
	
	public void setActiveEventQueue(ActiveEventQueue pQueue)
	{
		mQueue = pQueue;
	}

	
	
	ActiveEventQueue getJmxActiveEventQueue()
	{
		return mJmxQueue;
	}
	
	public void setJmxActiveEventQueue(ActiveEventQueue pQueue)
	{
		mJmxQueue = pQueue;
	}

	
	
	public String getBeanName()
	{
		return mBeanName;
	}
	
	public void setBeanName(String pBeanName)
	{
		mBeanName = pBeanName;
	}

	
	
	public Object getBean()
	{
		return mBean;
	}
	
	public void setBean(Object pBean)
	{
		mBean = pBean;
	}
	
	
	
	public Class<?> getInterface()
	{
		return mInterface;
	}
	
	public void setInterface(Class<?> pInterface)
	{
		mInterface = pInterface;
	}


	
	/**
	 * Fails through Assert when the configured class is not an interface. Only a
	 * PropertyChangeProvider interface gets NotificationPublisherAware, which makes the exporter
	 * hand the proxy a publisher.
	 */
	protected Class<?>[] getInterfaces()
	{
		Assert.isTrue(mInterface.isInterface(), "The interface is not an interface.");
		if (PropertyChangeProvider.class.isAssignableFrom(mInterface))
		{
			return new Class<?>[] {mInterface, SelfNaming.class, NotificationPublisherAware.class};
		}
		else
		{
			return new Class<?>[] {mInterface, SelfNaming.class};
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object createInstance() throws Exception 
	{
		return Proxy.newProxyInstance(getClass().getClassLoader(), getInterfaces(), new JmxInterceptor());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getObjectType()
	{
		// Returns null while no interface is set, so the type is reported as unknown instead of
		// failing in getInterfaces.
		return mInterface == null ? null : Proxy.getProxyClass(getClass().getClassLoader(), getInterfaces());
	}

	
	
	
	private class JmxInterceptor implements InvocationHandler
	{

		
		
		public JmxInterceptor()
		{
		}
		
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Object invoke(Object pProxy, final Method pMethod,
			final Object[] pArgs) throws Throwable
		{
			final Object bean = getBean();
			// Called by the exporter with the publisher; it registers one listener on the bean and
			// returns without forwarding the call.
			if (pMethod.getDeclaringClass() == NotificationPublisherAware.class && bean instanceof PropertyChangeProvider)
			{
				// Array holder so the listener can increment it; starting at -1 makes the first
				// notification number 0, then 1, 2, each taken under the lock.
				final long[] sequenceNumber = new long[]{-1};
				final NotificationPublisher publisher = (NotificationPublisher) pArgs[0];
				PropertyChangeProvider pcp = (PropertyChangeProvider) bean;
				pcp.addPropertyChangeListener(new PropertyChangeListener()
				{
					@Override
					public void propertyChange(PropertyChangeEvent pEvt)
					{
						long seqNumber;
						synchronized(sequenceNumber)
						{
							seqNumber = ++sequenceNumber[0];
						}
						propertyChanged(publisher, seqNumber, pEvt);
					}
				});
				return null;
			}
			else if (pMethod.getDeclaringClass() == SelfNaming.class)
			{
				// The bean name must be a valid JMX object name string, otherwise getInstance
				// throws MalformedObjectNameException.
				return ObjectName.getInstance(getBeanName());
			}
			else if ("hashCode".equals(pMethod.getName()) && pMethod.getParameterTypes().length == 0)
			{
				// Object methods are answered by the interceptor itself and never reach the bean
				// or the queue.
				return hashCode();
			}
			else if ("toString".equals(pMethod.getName()) && pMethod.getParameterTypes().length == 0)
			{
				return toString();
			}
			else if ("equals".equals(pMethod.getName()) && pMethod.getParameterTypes().length == 1)
			{
				return equals(pArgs[0]);
			}
			// Looks up a public method with the same name and parameter types on the bean's
			// runtime class, so the bean needs a public match.
			final Method m = bean.getClass().getMethod(pMethod.getName(), pMethod.getParameterTypes());
			final Object[] args = pArgs;
			final Object[] result = new Object[1];
			// Null means still running; the queued event sets true or false and wakes the waiting
			// caller.
			final Boolean[] finishedWithError = new Boolean[1];
			getActiveEventQueue().receive(new JmxNotificationEvent()
			{
				@Override
				public void execute() throws Exception
				{
					boolean success = doCall(m, args, result);
					synchronized(finishedWithError)
					{
						finishedWithError[0] = !success;
						finishedWithError.notifyAll();
					}
				}
			});
			synchronized(finishedWithError)
			{
				while (finishedWithError[0] == null)
				{
					finishedWithError.wait();
				}
			}
			if (finishedWithError[0])
			{
				// exception
				if (result[0] instanceof Throwable)
				{
					throw (Throwable) result[0];
				}
				else
				{
					throw new IllegalStateException("Failure to call method.");
				}
			}
			return result[0];
		}
		
		
		/*
		 * Perform the call to the bean. The caller passes pResult as an output parameter that receives
		 * either the invocation result or the failure cause.
		 */
		boolean doCall(Method pMethod, Object[] pArgs, Object[] pResult)
		{
			try
			{
				// A target exception is unwrapped to its cause; reflection failures such as
				// illegal access are wrapped in a RuntimeException.
				pResult[0] = pMethod.invoke(getBean(), pArgs);
				return true;
			} catch (InvocationTargetException ex)
			{
				pResult[0] = ex.getCause();
			} catch (Exception ex)
			{
				pResult[0] = new RuntimeException(ex);
			}
			return false;
		}
		
		/*
		 * Builds an attribute change notification for the property change and sends it, through the jmx
		 * notification queue if one is set, otherwise directly.
		 */
		void propertyChanged(final NotificationPublisher pPublisher, long pSequenceNumber, PropertyChangeEvent pEvent)
		{
			Object source = pEvent.getSource();
			String property = pEvent.getPropertyName();
			Object oldValue = pEvent.getOldValue();
			Object newValue = pEvent.getNewValue();
			// For example a change of property level from 1 to 2 on a source of class a.B gives
			// the message a.B:level changed from 1 to 2.
			String message = source.getClass().getCanonicalName()+":"+property+" changed from "+oldValue+" to "+newValue;
			// The value type comes from the new value only, falling back to java.lang.Object when
			// it is null.
			String valueClass = newValue == null ? "java.lang.Object" : newValue.getClass().getName();
			final Notification notif = new AttributeChangeNotification(getBeanName(), pSequenceNumber, System.currentTimeMillis(),
					message, property, valueClass, oldValue, newValue);
			ActiveEventQueue queue = getJmxActiveEventQueue();
			if (queue == null)
			{
				// Without a JMX queue the notification is sent on the thread that fired the
				// property change.
				pPublisher.sendNotification(notif);
			}
			else
			{
				queue.receive(new JmxNotificationEvent()
						{
							@Override
							public void execute() throws Exception
							{
								pPublisher.sendNotification(notif);
							}
						});
			}
		}
		
	}
	
}
