package com.syvetia.icomp.core.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Container services started from a container XML.
 */
public class ContainerServicesTest
{
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /** The synchronization source and the heart beat feed the event recorder's ring buffer. */
  @Test
  public void recorderWritesItsRingBufferOnStop() throws Exception
  {
    File events = new File(mFolder.getRoot(), "events.xml");
    try (LaunchedContainer c = LaunchedContainer.start("config/test/services.xml", "-Drecorder.file=" + events))
    {
      // The second gives the synchronization source and the heart beat time to fill the ring
      // buffer before the stop writes it.
      Thread.sleep(1000);
    }
    String xml = new String(Files.readAllBytes(events.toPath()), "UTF-8");
    // the file is one XML document, the ring buffer's events under <events>
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(events).getDocumentElement();
    assertEquals(xml, "events", root.getTagName());
    // The count follows what the buffer holds after a one-second run; a change in timer periods or
    // buffer size changes it.
    assertEquals(xml, 4, count(xml, "<container>"));
    assertTrue(xml, xml.contains("<time><container>services</container>"));
    // the heart beat writes the property of its owner, true and false in turn
    assertTrue(xml, xml.contains("<origin>heartbeat</origin><target>beat</target>"));
    assertTrue(xml, xml.contains("<boolean>true</boolean>") && xml.contains("<boolean>false</boolean>"));
  }

  /** A critical queue that stops taking events stops the container through its watchdog. */
  @Test
  public void watchdogStopsTheContainerWhenACriticalQueueStalls() throws Exception
  {
    File events = new File(mFolder.getRoot(), "stalled.xml");
    // The watchdog and state lines are waited for in the output, so the log level must let INFO
    // lines through.
    try (LaunchedContainer c = LaunchedContainer.start("config/test/services.xml", "-Drecorder.file=" + events,
        "-Dstall=true", "-Dicomp.log.level=INFO"))
    {
      // The watchdog report comes first and the change to STOPPING follows it; each wait allows up
      // to 5 s.
      assertTrue(c.getOutput(), c.waitForOutput("ActiveEventQueue beatQueue did not process watchdog", 5000));
      assertTrue(c.getOutput(), c.waitForOutput("changing container state from STARTED to STOPPING", 5000));
    }
  }

  private static int count(String pText, String pPart)
  {
    // Pattern.quote makes the part match as plain text; matches are counted without overlap.
    Matcher m = Pattern.compile(Pattern.quote(pPart)).matcher(pText);
    int n = 0;
    while (m.find())
    {
      n++;
    }
    return n;
  }
}
