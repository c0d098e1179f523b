/*
 * Exposes the environment property source named "icomp" as a Properties bean, copying its map into
 * an instance cached on the first createInstance call. When the context is not an
 * AbstractApplicationContext, or that source is missing or not map-backed, system properties serve
 * as defaults instead. setApplicationContext must run first for the environment to be read.
 */
package com.syvetia.icomp.core.config;

import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.PropertySource;

/**
 * A factory that expose properties from the spring environment.
 */
public class PropertiesFactoryBeanEx extends AbstractFactoryBean<Properties> implements ApplicationContextAware {
	
	/**
	 * the container application context.
	 */
	private ApplicationContext mApplicationContext;

	/**
	 * Cached properties.
	 */
	private Properties mProperties;
	
	/**
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext pApplicationContext)
			throws BeansException {
		mApplicationContext = pApplicationContext;
	}

	/**
	 * @see org.springframework.beans.factory.config.AbstractFactoryBean#createInstance()
	 */
	@Override
	protected synchronized Properties createInstance() throws Exception {
		// Once built, the same instance is returned without reading the environment again.
		if (mProperties == null) {
			if (mApplicationContext instanceof AbstractApplicationContext) {
				ConfigurableEnvironment environment = ((AbstractApplicationContext)mApplicationContext).getEnvironment();
				PropertySource<?> propertySource = environment.getPropertySources().get("icomp"); //$NON-NLS-1$
				// Any other source type leaves mProperties null, so the fallback below applies.
				if (propertySource instanceof MapPropertySource) {
					MapPropertySource map = (MapPropertySource)propertySource;
					mProperties = new Properties();
					mProperties.putAll((Map<?, ?>)map.getSource());
				}
			}
		}
		if (mProperties == null) {
			// System properties become defaults rather than entries, so getProperty finds them but
			// keySet and size omit them.
			mProperties = new Properties(System.getProperties());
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
