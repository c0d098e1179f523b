package com.syvetia.icomp.core.config.log;

import com.syvetia.icomp.core.launch.LaunchConfigurator;
import com.syvetia.icomp.core.launch.LaunchException;
import com.syvetia.icomp.core.launch.Launcher;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

/**
 * Reads one or more comma separated XML configuration files for the log4j. If the configuration
 * parameter is not set, the file related to the container file with the suffix '-log4j.xml' is used.
 */
public class XmlLogConfigurator implements LaunchConfigurator
{
  public static final String XML_KEY = "icomp.log.xml";
  
  @Override
  public void configure(Launcher pLauncher) throws LaunchException
  {
    Properties p = pLauncher.getContainerProperties();
    ClassLoader loader = pLauncher.getClassLoader();
    String ctFile = pLauncher.getContainerFile();
    
    // Without icomp.log.xml, the file used is the container file's related file with the suffix
    // "-log4j.xml".
    String xml = p.getProperty(XML_KEY, Launcher.getRelatedFile(ctFile, "-log4j.xml"));
    // Splits on commas and drops spaces around them. Tabs and leading or trailing spaces are not
    // removed.
    String[] fileNames = xml.split(" *, *");
    
    for(String fileName : fileNames)
    {
      Resource f = new DefaultResourceLoader(loader).getResource(fileName);
      
      if(f.exists())
      {
        try
        {
          pLauncher.debug("Configuring Log4J from XML file '%s'.", f.getURL());
          
          DOMConfigurator.configure(f.getURL());
        }
        catch(IOException e)
        {
          throw new LaunchException("Log4J configuration '"+fileName+"' is not valid.", e);
        }
      }
      else
      {
        // A missing file stops the launch, but files listed earlier have already been applied.
        throw new LaunchException("Log4J XML configuration file '"+fileName+"' does not exist.");
      }
    }
  }
}
