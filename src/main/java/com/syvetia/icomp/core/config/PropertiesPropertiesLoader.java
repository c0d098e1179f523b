/*
 * Reads a Java properties resource into a map of Property objects keyed by name, each carrying
 * only a name and a value. The input stream is closed in a finally block, so it is closed even
 * when parsing fails.
 */
package com.syvetia.icomp.core.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.Resource;

public class PropertiesPropertiesLoader implements ResourcePropertiesLoader
{
  private Resource mResource;

  public PropertiesPropertiesLoader(Resource pSrc)
  {
    mResource = pSrc;
  }
  
  @Override
  public Map<String, Property> load() throws IOException
  {
    Properties props = new Properties();
    InputStream is = mResource.getInputStream();
    try
    {
      props.load(is);
    }
    finally
    {
      is.close();
    }
    Map<String, Property> res = new HashMap<>();
    for(Map.Entry<Object, Object> entry : props.entrySet())
    {
      Property prop = new Property();
      // Properties.load stores keys and values as strings, so these casts hold for every entry it
      // produced.
      prop.setName((String)entry.getKey());
      prop.setValue((String)entry.getValue());
      res.put((String)entry.getKey(), prop);
    }
    return res;
  }
}
