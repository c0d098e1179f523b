/*
 * Launches the test container with properties that choose how Log4J is configured. Each result is
 * checked through console output, a UDP socket acting as the syslog server, or a log file in a
 * temporary folder.
 */
package com.syvetia.icomp.core.config.log;

import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The launch configurators that configure Log4J from the container properties.
 */
public class LogConfiguratorTest
{
  /**
   * Gives each test a fresh folder that JUnit deletes afterwards.
   */
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void defaultTypeLogsToConsoleSyslogAndSmiFile() throws Exception
  {
    File smi = mFolder.newFolder("smi");
    // The UDP socket is bound before the container launches so the first syslog datagram is not
    // lost.
    try (DatagramSocket syslog = new DatagramSocket(17050, InetAddress.getByName("127.0.0.1"));
         LaunchedContainer c = LaunchedContainer.start("config/test/launch.xml", "-Dicomp.log.type=default",
             "-Dlog4j.rootLogger=INFO", "-Dicomp.log.stdout=true", "-Dicomp.log.syslog=true",
             "-Dicomp.log.syslog.host=127.0.0.1:17050", "-Dicomp.log.smi=true", "-Dsmi.log.base=" + smi))
    {
      assertTrue(c.getOutput(), c.waitForOutput("[ INFO] {", 5000));
      syslog.setSoTimeout(5000);
      // Only the first datagram is read; 2048 bytes hold its start, which is all that is checked.
      DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
      syslog.receive(p);
      // facility LOCAL3 (19) and level INFO (6): <158>
      assertTrue(new String(p.getData(), 0, p.getLength(), "UTF-8").startsWith("<158>"));
      File log = new File(smi, "LAUNCH-TEST.TestRoom.log");
      // Waits for the state change so the line can be in the file, then stops the container before
      // the file is read.
      c.waitForOutput("STARTING to STARTED", 5000);
      c.close();
      String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
      assertTrue(text, text.contains("changing container state from STARTING to STARTED"));
    }
  }

  @Test
  public void customTypeRunsTheNamedConfiguratorsAndXmlConfiguratorReadsTheRelatedFile() throws Exception
  {
    try (LaunchedContainer c = LaunchedContainer.start("config/test/launch.xml", "-Dicomp.log.type=custom",
        "-Dicomp.log.custom=com.syvetia.icomp.core.config.log.XmlLogConfigurator"))
    {
      // The XMLLOG prefix comes from the configurator named in icomp.log.custom, which shows the
      // custom type ran it.
      assertTrue(c.getOutput(), c.waitForOutput("XMLLOG INFO Container fromFile changing container state", 5000));
    }
  }

  @Test
  public void propertiesConfiguratorReadsTheLog4jProperties() throws Exception
  {
    try (LaunchedContainer c = LaunchedContainer.start("config/test/launch.xml",
        "-Dlaunch.configurators=com.syvetia.icomp.core.config.log.PropertiesLogConfigurator",
        "-Dlog4j.rootLogger=WARN, A", "-Dlog4j.appender.A=org.apache.log4j.ConsoleAppender",
        "-Dlog4j.appender.A.layout=org.apache.log4j.PatternLayout", "-Dlog4j.appender.A.layout.ConversionPattern=PROPLOG %p %m%n"))
    {
      // With the root logger at WARN and the PROPLOG pattern, a Published line in that form shows
      // the Log4J properties were applied.
      assertTrue(c.getOutput(), c.waitForOutput("PROPLOG WARN Published: ", 5000));
    }
  }
}
