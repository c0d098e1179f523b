package com.syvetia.icomp.core.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * B1: a container started from its XML by the launcher, then stopped through its shutdown hook.
 */
public class LauncherTest
{
  @Test
  public void startsTheContainerFromItsXmlAndStopsOnShutdown() throws Exception
  {
    String out;
    try (LaunchedContainer c = LaunchedContainer.start("config/test/launch.xml",
        "-Dcontainer.name=fromArgs", "-Dicomp.log.level=INFO"))
    {
      // the -D argument wins over the container's property file
      assertTrue(c.waitForOutput("Container fromArgs changing container state from STARTING to STARTED", 5000));
      // the alive time is published every 500 ms
      assertTrue(c.waitForOutput("Published: PropertiesChangedEvent(id=fromArgs#5#", 5000));
      c.close();
      out = c.getOutput();
    }
    assertTrue(out, out.contains("Container fromArgs changing container state from IDLE to STARTING"));
    assertTrue(out, out.contains("Container fromArgs changing container state from STARTED to STOPPING"));
    assertTrue(out, out.contains("Container fromArgs changing container state from STOPPING to STOPPED"));
    assertTrue(out, out.contains("Container 'fromArgs' stopped."));
  }

  @Test
  public void relatedFileReplacesTheExtension()
  {
    assertEquals("config/x/container-log4j.xml", Launcher.getRelatedFile("config/x/container.xml", "-log4j.xml"));
    assertEquals("config/x.y/container.properties", Launcher.getRelatedFile("config/x.y/container", ".properties"));
  }
}
