/*
 * Routes the configured components to the channel filter, then publishes the configuration to one
 * target receiver as tagged SMI events when the service starts. doStart reads the component names
 * from the tag config. For each one it registers the shared type filter under the router, and the
 * channel filter under that type filter, then calls sendConfig. sendConfig finds the property
 * source named "icomp". It sends a begin marker, then either every property or only the configured
 * keys, then an end marker. Every @Required setter and setEnvironment must run before start.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.event.DynamicEventReceiver;
import com.syvetia.icompx.core.event.TypeBasedEventFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;

/**
 * SMI configuration service registers routes at the dynamic SMI event router for the configured components. On start
 * it sends the IComP configuration (either all of it or only the configured properties) to SMI, enclosed in a begin
 * and end transaction marker.
 *
 * This functionality requires a configurable environment.
 */
public class SmiConfigService extends AbstractService implements EnvironmentAware
{
	/**
	 * Key of the marker property sent with value "begin" before each batch of configuration
	 * properties and "end" after it.
	 */
	static final String CONFIG_TRANSACTION = "smi.config.transaction";

	private EventReceiver mTargetReceiver;
	private SmiTagBuilder mTagBuilder;
	private EventFactory mEventFactory;
	private ConfigurableEnvironment mEnvironment;
	private SmiTagConfig mTagConfig;
	private DynamicEventReceiver mRouter;
	private SmiChannelFilter mChannelFilter;
	/**
	 * Defaults to false, so only the keys listed in the tag config's configuration properties are
	 * sent unless this is set.
	 */
	private boolean mSendWholeConfig;
	/**
	 * One filter instance is shared by every component route; it lets only PropertiesEvent types
	 * through and forwards them to the channel filter registered under the same component name.
	 */
	private final TypeBasedEventFilter mEventFilter;


	public SmiConfigService()
	{
		setCategory(Service.Category.INPUT);
		mEventFilter = new TypeBasedEventFilter();
		List<Class<? extends Event>> types = new ArrayList<>();
		types.add(PropertiesEvent.class);
		mEventFilter.setTypes(types);
	}

	@Override
	protected void doStart() throws Exception
	{
		// Only the map's keys are used here, as component names; the tag sets are not read.
		Map<String,Set<String>> tags = mTagConfig.getAllTags();
		for (String component : tags.keySet())
		{
			// Two hops per component: router to type filter, then type filter to channel filter,
			// both keyed by the same component name.
			mRouter.addNotifEventReceiver(component,mEventFilter);
			mEventFilter.addNotifEventReceiver(component,mChannelFilter);
			getLogger().info("Added route for smi publication from component %s.",component);
		}

		sendConfig();
	}

	@Override
	protected void doStop() throws Exception
	{
	}

	@Required
	public void setTagConfig(SmiTagConfig pTagConfig)
	{
		mTagConfig = pTagConfig;
	}

	@Required
	public void setRouter(DynamicEventReceiver pRouter)
	{
		mRouter = pRouter;
	}

	@Required
	public void setChannelFilter(SmiChannelFilter pChannelFilter)
	{
		mChannelFilter = pChannelFilter;
	}

	private void sendConfig()
	{
		for (PropertySource<?> source : mEnvironment.getPropertySources())
		{
			EnumerablePropertySource<?> ps = (EnumerablePropertySource<?>)source;
			// Send IComP configuration over SMI
			if (!ps.getName().equals("icomp"))
				continue;

			// The begin and end markers go to the same target receiver as the properties, so a
			// consumer can group everything between them into one configuration snapshot.
			sendConfigProperty(CONFIG_TRANSACTION,"begin");
			if (mSendWholeConfig)
			{
				for (String prop_key : ps.getPropertyNames())
				{
					// In whole-config mode values are sent as their toString form, and the alias
					// map replaces a key only when it has an entry; e.g. key "a.b" with alias "x"
					// is sent as "x", while an unmapped key goes out unchanged.
					String propValue = ps.getProperty(prop_key).toString();
					String alias = mTagConfig.getAllConfigurationProperties().get(prop_key);
					sendConfigProperty(alias == null ? prop_key : alias,propValue);
				}
			}
			else
			{
				// Iterates the configured keys rather than the source, so a key absent from the
				// "icomp" source is logged and skipped instead of being sent.
				for (Map.Entry<String,String> e : mTagConfig.getAllConfigurationProperties().entrySet())
				{
					String propKey = e.getKey();
					Object propObj = ps.getProperty(propKey);
					if (propObj == null)
					{
						getLogger().warn("Configuration property %s was defined to be published via SMI, but this property does not exist.",propKey);
						continue;
					}
					String propValue = propObj.toString();
					// A null alias in the map means the original key is used.
					sendConfigProperty(e.getValue() != null ? e.getValue() : e.getKey(),propValue);
				}
			}
			sendConfigProperty(CONFIG_TRANSACTION,"end");
		}
	}

	private void sendConfigProperty(String pPropKey,String pPropValue)
	{
		// The factory event only supplies container, sequence number, timestamp and origin; its
		// empty property set is replaced by a single SmiConfigurationProperty.
		PropertiesValueEvent event = mEventFactory.createPropertiesValueEvent("config", new TreeSet<>());
		// The tag is built from the key actually sent, which is the alias when one was
		// substituted.
		SmiTag tag = mTagBuilder.getTag(pPropKey);
		event = new SmiPropertiesValueEvent(
				event.getContainer(), event.getSequenceNumber(), event.getTimeStamp().getTime(), event.getOrigin(),
				new SmiConfigurationProperty(pPropKey,pPropValue), tag);
		mTargetReceiver.receive(event);
		getLogger().debug("Sent configuration property to smi for %s.", pPropKey);
	}

	@Required
	public void setTagBuilder(SmiTagBuilder pTagBuilder)
	{
		mTagBuilder = pTagBuilder;
	}

	@Required
	public void setEventFactory(EventFactory pEventFactory)
	{
		mEventFactory = pEventFactory;
	}

	@Required
	public void setTargetReceiver(EventReceiver pTargetReceiver)
	{
		mTargetReceiver = pTargetReceiver;
	}

	@Override
	public void setEnvironment(Environment pEnvironment)
	{
		// Fails through Assert when the environment is not a ConfigurableEnvironment, since
		// sendConfig needs its property sources.
		Assert.isInstanceOf(pEnvironment,ConfigurableEnvironment.class,
				"This object should be used within a %s.",ConfigurableEnvironment.class);
		mEnvironment = (ConfigurableEnvironment)pEnvironment;
	}

	public void setSendWholeConfig(boolean pSendWholeConfig)
	{
		mSendWholeConfig = pSendWholeConfig;
	}
}
