package com.syvetia.icomp.core.config;

import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.beans.factory.support.AbstractBeanFactory;

/**
 * a factory that create properties from a file located on the class path or and
 * URI.
 */
public class PropertiesFactoryBean extends AbstractFactoryBean<Properties> {

	/**
	 * The location from which to load the properties
	 */
	private String mLocation;

	/**
	 * true if java system properties must be included in the properties.
	 */
	private boolean mUseSystemProperties;

	/**
	 * Cached properties.
	 */
	private Properties mProperties;

	/**
	 * Default constructor.
	 */
	public PropertiesFactoryBean() {
	}

	/**
	 * @param pLocation
	 *            the location to set
	 */
	public synchronized void setLocation(String pLocation) {
		mLocation = pLocation;
		// A cleared cache makes the next createInstance load again from the new location.
		mProperties = null;
	}

	/**
	 * set the use system properties flag.
	 * 
	 * @param pSystemProperties
	 *            if true, then system properties are included in the property
	 *            set
	 */
	public synchronized void setUseSystemProperties(boolean pSystemProperties) {

		if (mUseSystemProperties != pSystemProperties) {
			mUseSystemProperties = pSystemProperties;
			mProperties = null;
		}
	}

	/**
	 * @see org.springframework.beans.factory.config.AbstractFactoryBean#createInstance()
	 */
	@Override
	protected synchronized Properties createInstance() throws Exception {
		if (mProperties == null) {
			mProperties = new Properties();
			if (mUseSystemProperties) {
				// System properties are copied in first and given to the loader as initial values,
				// so they win over any file value with the same key.
				mProperties.putAll(System.getProperties());
			}
			if (mLocation != null) {
				DefaultPropertiesLoader loader = new DefaultPropertiesLoader(
						mProperties);
				BeanFactory beanFactory = getBeanFactory();
				// The bean class loader is used only when the factory is an AbstractBeanFactory;
				// otherwise null is passed on.
				ClassLoader classLoader = beanFactory instanceof AbstractBeanFactory ? ((AbstractBeanFactory)beanFactory)
						.getBeanClassLoader() : null;
				loader.load(mLocation, classLoader);
				// The loaded set replaces the initial one and already includes the system
				// properties copied above.
				mProperties = loader.getProperties();
			}
		}

		return mProperties;
	}

	/**
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	@Override
	public Class<?> getObjectType() {
		return Properties.class;
	}
}
