/*
 * Contract for readers that turn one resource into properties keyed by name.
 */
package com.syvetia.icomp.core.config;

import java.io.IOException;
import java.util.Map;

public interface ResourcePropertiesLoader
{
  public Map<String, Property> load()throws IOException;
}
