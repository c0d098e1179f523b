/*
 * Registers every JmxFactoryBean found in the bean factory and its ancestors as an MBean. When
 * registration runs, registerBeans collects each factory's proxy under the factory's bean name and
 * builds an interface-based assembler for that name, which the inner JmxAssembler stores. The
 * superclass then registers the collected map and asks JmxAssembler for each bean's info by the
 * same key. setBeanFactory must have received a listable factory before registration.
 */
package com.syvetia.icompx.jmx;

import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.modelmbean.ModelMBeanInfo;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.jmx.export.MBeanExportException;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.assembler.InterfaceBasedMBeanInfoAssembler;
import org.springframework.jmx.export.assembler.MBeanInfoAssembler;
import org.springframework.util.ClassUtils;

/**
 * Extension of the spring's MBeanExporter that auto detects all JmxFactoryBeans and registers the
 * objects they create. Each object is described by an assembler built from the bean's interface.
 */
public class JmxExporter extends MBeanExporter
{

	/**
	 * Default loader from ClassUtils until the container supplies one; it is handed to each
	 * per-bean assembler.
	 */
	private ClassLoader mBeanClassLoader = ClassUtils.getDefaultClassLoader();
	private ListableBeanFactory mBeanFactory;
	private JmxAssembler mCustomAssembler = new JmxAssembler();
	
	
	public JmxExporter()
	{
		// The single assembler set here dispatches by bean key, so registerBeans can add per-bean
		// assemblers to it later.
		setAssembler(mCustomAssembler);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBeanClassLoader(ClassLoader pClassLoader)
	{
		super.setBeanClassLoader(pClassLoader);
		mBeanClassLoader = pClassLoader;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setBeanFactory(BeanFactory pBeanFactory)
	{
		super.setBeanFactory(pBeanFactory);
		// Other factory types are only passed to the superclass, which leaves mBeanFactory null so
		// registerBeans fails.
		if (pBeanFactory instanceof ListableBeanFactory)
		{
			this.mBeanFactory = (ListableBeanFactory) pBeanFactory;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void registerBeans() 
	{
		if (mBeanFactory == null) 
		{
			throw new MBeanExportException("Cannot auto-detect MBeans if not running in a BeanFactory");
		}
		Map<?,?> beans = BeanFactoryUtils.beansOfTypeIncludingAncestors(mBeanFactory, JmxFactoryBean.class);
		if (beans.isEmpty())
		{
			throw new IllegalArgumentException("No auto-detected beans found for registration");
		}
		Map<String,Object> objs = new HashMap<String,Object>();
		for (Object bean : beans.values())
		{
			JmxFactoryBean jfb = (JmxFactoryBean) bean;
			String name = jfb.getBeanName();
			try
			{
				objs.put(name, jfb.getObject());
			}
			catch (Exception e)
			{
				throw new IllegalArgumentException("Could not register bean with name '"+name+"'.", e);
			}
			
			InterfaceBasedMBeanInfoAssembler assembler =
				new InterfaceBasedMBeanInfoAssembler();
			// Limits the MBean's attributes and operations to the factory's interface, so the
			// proxy's extra SelfNaming and NotificationPublisherAware methods are not exposed.
			assembler.setManagedInterfaces( new Class[]{jfb.getInterface()});
			assembler.setBeanClassLoader(mBeanClassLoader);
			assembler.afterPropertiesSet();
			// Keyed like objs, so a repeated bean name replaces both the earlier object and its
			// assembler.
			mCustomAssembler.putAssemblers(name, assembler);
		}
		setBeans(objs);
		super.registerBeans();
	}
	
	
	private class JmxAssembler implements MBeanInfoAssembler
	{
		private Map<String, MBeanInfoAssembler> mAssemblers = new HashMap<String,
			MBeanInfoAssembler>();
		
		
		
		public JmxAssembler() 
		{
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public ModelMBeanInfo getMBeanInfo(Object pManagedBean, String pBeanKey) throws JMException 
		{
			return mAssemblers.get(pBeanKey).getMBeanInfo(pManagedBean, pBeanKey);
		}
		
		
		
		public void putAssemblers(String pName, MBeanInfoAssembler pAssembler)
		{
			mAssemblers.put(pName, pAssembler);
		}
	}
	
}
