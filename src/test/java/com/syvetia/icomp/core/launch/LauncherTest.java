/*
 * Starts the launcher in a JVM of its own through LaunchedContainer and checks its output. The
 * first test follows the container's states from start until after close sends a SIGTERM. The
 * second names two launch listeners, runs in a fresh temporary folder as working directory, and
 * checks the order of the property dump and the properties file that is written there.
 */
package com.syvetia.icomp.core.launch;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A container started from its XML by the launcher, then stopped through its shutdown hook;
 * the launch listeners.
 */
public class LauncherTest
{
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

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
      // Closing before reading the output makes sure the lines the shutdown hook writes while
      // stopping are in the file; the later close of the try block finds the process gone and does
      // nothing.
      c.close();
      out = c.getOutput();
    }
    assertTrue(out, out.contains("Container fromArgs changing container state from IDLE to STARTING"));
    assertTrue(out, out.contains("Container fromArgs changing container state from STARTED to STOPPING"));
    assertTrue(out, out.contains("Container fromArgs changing container state from STOPPING to STOPPED"));
    assertTrue(out, out.contains("Container 'fromArgs' stopped."));
  }

  /** The listeners named by launch.listeners see the properties before the start. */
  @Test
  public void listenersDumpAndWriteTheProperties() throws Exception
  {
    // A fresh working directory, so the all.properties file the writer listener creates is the one
    // read below.
    File dir = mFolder.newFolder();
    try (LaunchedContainer c = LaunchedContainer.run(dir, new ArrayList<String>(), Launcher.class.getName(),
        Arrays.asList("config/test/launch.xml", "-Dlaunch.listeners=" + PropertySpy.class.getName() + ", "
            + PropertyWritter.class.getName())))
    {
      assertTrue(c.getOutput(), c.waitForOutput("' started.", 10000));
      String out = c.getOutput();
      int dump = out.indexOf("Begin property dump:");
      // Searching from the dump's start counts only lines inside the dump, and the surrounding
      // "\n" make each match a whole line.
      int name = out.indexOf("\ncontainer.name=fromFile\n", dump);
      int place = out.indexOf("\ncontainer.place=Test Room\n", dump);
      // The dump must contain the file's container.name before container.place, and both before
      // the end marker.
      assertTrue(out, dump >= 0 && name > dump && place > name && out.indexOf("End property dump.", place) > place);
      String written = new String(Files.readAllBytes(new File(dir, "all.properties").toPath()), "ISO-8859-1");
      assertTrue(written, written.contains("container.processName=LAUNCH-TEST\n"));
    }
  }
}
