/*
 * Reads an XML property file into a map of Property objects keyed by name, and can write a
 * PropertyFile back out as indented XML. Both directions bind through a JAXB context built from
 * this package on every call. Include entries are folded into one extra property named include,
 * whose value joins them with commas.
 */
package com.syvetia.icomp.core.config;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.lang.StringUtils;
import org.springframework.core.io.Resource;

public class XmlPropertiesLoader implements ResourcePropertiesLoader
{
  private Resource mResource;

  public XmlPropertiesLoader(Resource pSrc)
  {
    mResource = pSrc;
  }
  
  @Override
  public Map<String, Property> load() throws IOException
  {
    try
    {
      JAXBContext jc = JAXBContext.newInstance("com.syvetia.icomp.core.config");
      Unmarshaller unmarshaller = jc.createUnmarshaller();
      // The unmarshalled root is cast to PropertyFile, the class bound to the propertyFile root
      // element.
      PropertyFile props = (PropertyFile) unmarshaller.unmarshal(mResource.getInputStream());
      
      Map<String, Property> res = new HashMap<String, Property>();
      // A file with no properties element contributes no properties, because getProperties() then returns null.
      // When two entries share a name, the later one wins.
      if(props.getProperties() != null)
      {
        for(Property prop : props.getProperties().getProperty())
        {
          res.put(prop.getName(), prop);
        }
      }
      
      
      if(props.getIncludes() != null)
      {
        // For example, includes a.xml and b.xml become the single value a.xml,b.xml.
        String includes = StringUtils.join(props.getIncludes().getInclude(), ",");
        // A blank result, such as one joined from an empty include list, adds nothing.
        if(!StringUtils.isBlank(includes))
        {
          Property prop = new Property();
          prop.setValue(includes);
          prop.setName("include");
          // This is put after the property loop, so it replaces any declared property that is
          // itself named include.
          res.put("include", prop);
        }
      }
      
      return res;
    }
    catch(JAXBException e)
    {
      throw new RuntimeException(e);
    }
  }
  
  public void save(PropertyFile pPropFile, OutputStream pOs)
  {
    try
    {
      JAXBContext jc = JAXBContext.newInstance("com.syvetia.icomp.core.config");
      Marshaller marshaller = jc.createMarshaller();
      
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
      marshaller.marshal(pPropFile, pOs);
    }
    catch (JAXBException e)
    {
      throw new RuntimeException(e);
    }
  }
}
