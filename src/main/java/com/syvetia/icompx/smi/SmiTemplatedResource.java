/*
 * Supplies text produced by merging a Velocity template with the "icomp" property source of the
 * Spring environment. Each getInputStream call reruns the whole expansion. It finds the source and
 * initialises Velocity from a classpath properties file. It puts a PropertyAccessor under "props"
 * in a fresh context and lets subclasses add entries through onContextCreated. The merged text is
 * returned as UTF-8 bytes. setEnvironment must be called before the first stream is requested.
 */
package com.syvetia.icompx.smi;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.InputStreamSource;

/**
 * A resource template for SMI, which will use Velocity Engine to expand the template.
 * A PropertyAccessor instance will be available in 'props' object.
 */
public class SmiTemplatedResource implements EnvironmentAware, InputStreamSource
{
	private ConfigurableEnvironment mEnvironment;
	private String mTemplate;

	public SmiTemplatedResource(String pTemplate)
	{
		mTemplate = pTemplate;
	}

	/**
	 * Unchecked, so it propagates out of getInputStream without being declared.
	 */
	public static class ConfigurationException extends RuntimeException
	{
		public ConfigurationException(String pMessage)
		{
			super(pMessage);
		}

		public ConfigurationException(String pMessage,Throwable pThrowable)
		{
			super(pMessage,pThrowable);
		}
	}

	public static class PropertyAccessor
	{
		private PropertySource<String> mPropertySource;

		public PropertyAccessor(PropertySource<String> pPropertySource)
		{
			mPropertySource = pPropertySource;
		}

		/**
		 * A comma-separated value is split into items: "a,b" gives [a, b], "a,,b" also gives [a,
		 * b] because StringUtils.split drops empty tokens, and "a" gives a one-item list; a
		 * missing key is logged and returns null.
		 */
		public List<String> getList(String pKey)
		{
			String val = (String)mPropertySource.getProperty(pKey);
			if (val == null)
			{
				com.syvetia.icomp.core.util.Logger.getLogger(getClass()).warn("Unknown property %s.",pKey);
				return null;
			}
			if (val.contains(","))
			{
				return Arrays.asList(StringUtils.split(val,','));
			}
			else
				return Collections.singletonList(val);
		}

		/**
		 * Returns null for a missing key without logging, unlike getList.
		 */
		public String get(String pKey)
		{
			return (String)mPropertySource.getProperty(pKey);
		}
	}

	@Override
	public InputStream getInputStream() throws IOException
	{
		String text = expandTemplate();
		// The text is always encoded as UTF-8, independent of the platform default charset.
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private String expandTemplate() throws IOException
	{
		PropertySource<String> icompPs = null;
		for (PropertySource<?> ps : mEnvironment.getPropertySources())
		{
			if (ps.getName().equals("icomp"))
			{
				// Unchecked cast; PropertyAccessor later casts each value to String when it reads
				// it.
				icompPs = (PropertySource<String>)ps;
				break;
			}
		}

		// No source named "icomp" means there is nothing to expand from, reported as an unchecked
		// ConfigurationException.
		if (icompPs == null)
			throw new ConfigurationException("Cannot find IComP PropertySource.");

		StringWriter writer = new StringWriter();
		Properties props = new Properties();
		// Engine settings are reread from this classpath file on every expansion, just before the
		// singleton Velocity engine is initialised.
		props.load(getClass().getClassLoader().getResourceAsStream("com/syvetia/icompx/smi/velocity.properties"));
		Velocity.init(props);
		VelocityContext context = new VelocityContext();
		context.put("props",new PropertyAccessor(icompPs));
		// Runs after "props" is placed, so a subclass can add further entries or replace it before
		// the merge.
		onContextCreated(context);
		org.apache.velocity.Template velocityTempl = Velocity.getTemplate(mTemplate);
		velocityTempl.merge(context,writer);

		return writer.getBuffer().toString();
	}

	/**
	 * Empty by default; subclasses override it to extend the template context.
	 */
	protected void onContextCreated(VelocityContext pContext)
	{
	}

	@Override
	public void setEnvironment(Environment pEnvironment)
	{
		// Cast without a type check; a non-configurable environment fails here with
		// ClassCastException.
		mEnvironment = (ConfigurableEnvironment)pEnvironment;
	}

	protected ConfigurableEnvironment getEnvironment()
	{
		return mEnvironment;
	}

	@Override
	public String toString()
	{
		return String.format("%s@%s",getClass().toString(),mTemplate);
	}

	private Logger mVelocityLogger = Logger.getLogger("org.apache.velocity.logger");
}
