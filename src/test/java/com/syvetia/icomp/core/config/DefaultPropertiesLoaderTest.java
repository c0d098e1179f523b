package com.syvetia.icomp.core.config;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.springframework.core.io.Resource;

/**
 * Loads a container's property file as the launcher does: seeded with the command line's
 * properties, with a classpath include that takes a substitution variable.
 */
public class DefaultPropertiesLoaderTest
{
  @Test
  public void loadsIncludesResolvesReferencesAndChecksTypes() throws IOException
  {
    Properties commandLine = new Properties();
    commandLine.setProperty("smi.log.base", "/tmp/smi");
    commandLine.setProperty("who", "cli");
    // "abc" is not a float, so beam.energy is reported as an error.
    commandLine.setProperty("beam.energy", "abc");
    // The command line's properties seed the loader and win over the file's values.
    DefaultPropertiesLoader loader = new DefaultPropertiesLoader(commandLine);
    final List<String> errors = new ArrayList<String>();
    // Only errors are recorded; the other notifications are ignored.
    loader.addObserver(new PropertiesLoaderObserver()
    {
      public void onError(Property pSource, Property pTarget, String pMessage)
      {
        errors.add(pSource.getName() + ": " + pMessage);
      }
      public void onNewProperty(String pName, String pInitialValue) { }
      public void onDuplicateProperty(String pName, String pValue, String pIgnoredValue) { }
      public void onBeginReadSource(Resource pSource) { }
      public void onEndReadSource(Resource pSource) { }
      public void onBeginPropResolution(String pName) { }
      public void onEndPropResolution(String pName, String pValue) { }
    });

    Properties p = loader.load("classpath:com/syvetia/icomp/core/config/container.xml").getProperties();

    assertEquals("room1", p.getProperty("container.place"));
    // the command line wins over the file, and references resolve across the include
    assertEquals("/tmp/smi/room1.log", p.getProperty("container.logFile"));
    // the including file's value wins over the included one; the reference resolves first
    assertEquals("7000", p.getProperty("notif.port"));
    // a reference that is not a substitution variable of the include resolves as a property
    assertEquals("hello cli", p.getProperty("greeting"));
    // The errors are sorted so that the assertion does not depend on the order they are reported
    // in.
    Collections.sort(errors);
    // There are exactly two errors: the command line's beam.energy and the file's value "yes" for
    // icomp.log.stdout.
    assertEquals("[beam.energy: Invalid value abc for float type, icomp.log.stdout: Invalid value yes for boolean type.]",
        errors.toString());
  }

  /** A file of includes alone, whose first include takes its variable from a later include. */
  @Test
  public void loadsAFileOfIncludesWithAVariableFromALaterInclude() throws IOException
  {
    Properties commandLine = new Properties();
    // The included files build container.logFile from this base.
    commandLine.setProperty("smi.log.base", "/tmp/smi");
    Properties p = new DefaultPropertiesLoader(commandLine)
        .load("classpath:com/syvetia/icomp/core/config/site.xml").getProperties();

    assertEquals("room2", p.getProperty("container.place"));
    assertEquals("/tmp/smi/room2.log", p.getProperty("container.logFile"));
  }
}
