/*
 * Loads properties from a resource through a DefaultPropertiesLoader created with the system
 * properties. Those values feed placeholder resolution and are also put into the Spring
 * environment as its first property source. Spring calls setLocation and setEnvironment while
 * populating the bean and calls afterPropertiesSet afterwards, so the environment field is set
 * before afterPropertiesSet reads it.
 */
package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.EnvironmentAware;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;
import org.springframework.core.env.MapPropertySource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.io.Resource;

public class RecursivePropertyPlaceholderConfigurer extends PropertySourcesPlaceholderConfigurer
  implements EnvironmentAware, InitializingBean
{
  private final DefaultPropertiesLoader mLoader =
      new DefaultPropertiesLoader(System.getProperties());
  private ConfigurableEnvironment mEnvironment;

  public RecursivePropertyPlaceholderConfigurer()
  {
    // Only placeholders written as ${prop:name} are resolved by this configurer.
    setPlaceholderPrefix("${prop:");
  }
  
  @Override
  public void setLocation(Resource pLocation)
  {
    try
    {
      mLoader.load(pLocation);
      setProperties(mLoader.getProperties());
    } 
    catch (IOException e)
    {
      // Wrapped as unchecked because the overridden setter cannot declare IOException.
      throw new RuntimeException(e);
    }
  }

  @Override
  public void setEnvironment(Environment pEnvironment)
  {
    super.setEnvironment(pEnvironment);
    
    Assert.isInstanceOf(
        pEnvironment, ConfigurableEnvironment.class, 
        "This object should be used within a %s.", ConfigurableEnvironment.class);
    
    this.mEnvironment = (ConfigurableEnvironment) pEnvironment;
  }

  @Override
  public void afterPropertiesSet() throws Exception
  {
    MutablePropertySources sources = mEnvironment.getPropertySources();
    
    // Added first, so these values take precedence over every source already in the environment.
    MapPropertySource mps = new MapPropertySource("icomp", (Map) mLoader.getProperties());
    
    sources.addFirst(mps);
    
  }
  
}
