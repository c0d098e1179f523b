/*
 * Adds file-system resources named in configuration to an injected list of resources during bean
 * initialisation. Spring calls setEnvironment before afterPropertiesSet, so the environment is
 * available when the property sources are scanned. Only sources named "icomp" are read.
 */
package com.syvetia.icompx.smi;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Required;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.InputStreamSource;

public class SmiConfigEnhancer implements EnvironmentAware, InitializingBean
{
	private static final String SMI_LOCAL_CONFIG_SWITCH = "config.smi.localResources";

	private ConfigurableEnvironment mEnvironment;
	private List<InputStreamSource> mResources;

	@Override
	public void afterPropertiesSet() throws Exception
	{
		Iterator<PropertySource<?>> it = mEnvironment.getPropertySources().iterator();
		while (it.hasNext()) {
			PropertySource<?> ps = it.next();
			if (!ps.getName().equals("icomp")) {
				continue;
			}
			// The value must be a String or the cast fails; when the property is absent, the list
			// is left unchanged.
			String smiLocalResourcesProperty = (String) ps.getProperty(SMI_LOCAL_CONFIG_SWITCH);
			if(smiLocalResourcesProperty != null)
			{
				// Commons-lang split drops empty tokens, so "a.xml,,b.xml" yields two resources;
				// paths are not trimmed.
				String[] smiLocalPaths = StringUtils.split(smiLocalResourcesProperty, ",");
				for (String smiLocalPath : smiLocalPaths) {
					FileSystemResource fsr = new FileSystemResource(smiLocalPath);
					// Appends to the injected list itself, which therefore must accept additions.
					mResources.add(fsr);
				}
			}
		}
	}

	@Override
	public void setEnvironment(Environment pEnvironment)
	{
		mEnvironment = (ConfigurableEnvironment) pEnvironment;
	}

	@Required
	public void setResources(List<InputStreamSource> pResources)
	{
		mResources = pResources;
	}

}
