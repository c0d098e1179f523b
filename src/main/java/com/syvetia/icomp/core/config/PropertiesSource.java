/*
 * Describes a properties source that can be ordered against others, exposes its Resource and path,
 * and creates child sources from an include string.
 */
package com.syvetia.icomp.core.config;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.Resource;

public interface PropertiesSource<T> extends Comparable<T>
{
  public Properties getProperties()throws IOException;
  public String getDebugName();
  public String getPathWithinContext()throws IOException;
  public PropertiesSource<T> createChild(String pInclude)throws IOException;
  public Resource getResource();
}
