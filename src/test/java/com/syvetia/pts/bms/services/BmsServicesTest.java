package com.syvetia.pts.bms.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.pts.BusClient;
import com.syvetia.pts.bms.common.rpc.TcuStandIn;
import com.syvetia.pts.bms.common.ui.Log4JListAppender;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The BMS services and console containers, joined through the notif server; the
 * CU is the ONC RPC stand-in, the other components of the treatment room are played by the test.
 */
public class BmsServicesTest
{
  /**
   * These are fixed local ports, passed to the processes as system properties; JMX_PORT is where
   * the console process opens its MBean server without authentication or SSL.
   */
  private static final int NOTIF_PORT = 17440;
  private static final int CU_PORT = 17441;
  private static final int JMX_PORT = 17442;

  /**
   * As a class rule, the folder lives across all tests and is deleted after the class.
   */
  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  /**
   * These stay null if startup stops before they are created, which stopContainers checks before
   * closing.
   */
  private static TcuStandIn sCu;
  private static LaunchedContainer sNotif;
  private static LaunchedContainer sServices;
  private static LaunchedContainer sConsole;

  @BeforeClass
  public static void startContainers() throws Exception
  {
    // A failed assumption here skips every test of the class, but stopContainers still runs, with
    // null fields.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    // the shipped parameters, one of them out of its safety range
    File parameters = FOLDER.newFile("tcu.csv");
    List<String> lines = Files.readAllLines(new File("src/main/resources/config/bms/services/tcu-parameters.csv").toPath());
    // Only this exact line is replaced, setting its last field from 100 to 5; with the range
    // fields 10 and 10000, the services report 5.0 as outside [10.0, 10000.0].
    Files.write(parameters.toPath(), lines.stream().map(l -> l.replace("dosePauseThres_error;DOUBLE;1;counts;10;10000;Dose pause threshold;100",
        "dosePauseThres_error;DOUBLE;1;counts;10;10000;Dose pause threshold;5")).collect(Collectors.toList()));
    sCu = new TcuStandIn(CU_PORT);
    sCu.start();
    sNotif = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + NOTIF_PORT);
    // The JMX flags are JVM arguments of the console process; the container file and properties
    // are arguments to Launcher's main.
    sConsole = LaunchedContainer.run(null, Arrays.asList("-Dcom.sun.management.jmxremote.port=" + JMX_PORT,
        "-Dcom.sun.management.jmxremote.authenticate=false", "-Dcom.sun.management.jmxremote.ssl=false"),
        Launcher.class.getName(), Arrays.asList("config/bms/console/container.xml", "-Dnotif.port=" + NOTIF_PORT,
            "-Dicomp.log.level=INFO"));
    // The services are launched only after the console reports it has started, waiting up to 60 s.
    assertTrue(sConsole.getOutput(), sConsole.waitForOutput("' started.", 60000));
    sServices = LaunchedContainer.start("config/bms/services/container.xml", "-Dnotif.port=" + NOTIF_PORT,
        "-Dbms.cu.rpcPort=" + CU_PORT, "-Dbms.cu.parameters=file:" + parameters, "-Dicomp.log.level=INFO");
  }

  @AfterClass
  public static void stopContainers()
  {
    // The containers are closed in the reverse of their start order.
    for (LaunchedContainer c : new LaunchedContainer[] {sServices, sConsole, sNotif})
    {
      if (c != null)
      {
        c.close();
      }
    }
    if (sCu != null)
    {
      sCu.stop();
    }
  }

  @Test
  public void pushesTheParametersToTheCuWhenItInitializesAndForwardsItsLog() throws Exception
  {
    try (BusClient cu = new BusClient(NOTIF_PORT, "TCU1Notif", "TCU1Cmd", "config/bms/services/cu-properties.xml"))
    {
      cu.change("TCU1", "CU.State", 0);
      cu.change("TCU1", "CU.State", 1);
      // This polls every 100 ms for at most 10 s.
      for (int i = 0; i < 100 && !sCu.isConfigurationEnded(); i++)
      {
        Thread.sleep(100);
      }
      assertTrue(sCu.isConfigurationEnded());
      // Keys are unit/unit/parameter and values are list-formatted strings; the patched 5 arrives
      // as "[5.0]", so it is pushed despite the violation.
      assertEquals(29, sCu.getConfiguration().size());
      assertEquals("[5.0]", sCu.getConfiguration().get("ICEU/ICEU/dosePauseThres_error"));
      assertEquals("[3, 30]", sCu.getConfiguration().get("SMEU/SMEU/frequencies"));
      assertEquals("[auto]", sCu.getConfiguration().get("VCEU/VCEU/mode"));
      // State 2 ends the configuration, after which the services log its completion.
      cu.change("TCU1", "CU.State", 2);
      assertTrue(sServices.getOutput(), sServices.waitForOutput("CU configuration completed.", 10000));
    }
    // The configurator's log, forwarded, shows in the console under its logger
    assertTrue(sConsole.getOutput(), sConsole.waitForOutput("(bms.console) - CU configuration completed.", 10000));
    // A plain contains is enough here, because the start message is logged before the completion
    // message that was just awaited.
    assertTrue(sConsole.getOutput().contains("(bms.console) - Start configuring CU."));
  }

  @Test
  public void reportsTheSafetyParameterViolationsHereAndOnTheConsole() throws Exception
  {
    String violation = "ICEU/ICEU: parameter dosePauseThres_error = 5.0 is out of the range [10.0, 10000.0]";
    // The violation is logged at services startup, so this finds it in the accumulated output
    // whatever order the tests run in.
    assertTrue(sServices.getOutput(), sServices.waitForOutput(violation, 10000));
    assertTrue(sConsole.getOutput(), sConsole.waitForOutput(violation, 10000));
    assertTrue(sConsole.getOutput().contains("The following safety parameters are not valid:"));
    // With the channel names swapped, this client calls the console's MessagePopup component, and
    // the call must not fail.
    try (BusClient popup = new BusClient(NOTIF_PORT, "MessagePopupCmd", "MessagePopupNotif"))
    {
      assertFalse(popup.call("MessagePopup", "showInfoMessage", "bms.title.information", new Object[0]).isFailure());
    }
  }

  @Test
  public void mirrorsTheTreatmentRoomComponentsOnTheConsole() throws Exception
  {
    // tsm and tsmSide use the same channels swapped: tsm talks to TSM as a client, while tsmSide
    // plays the TSM component itself.
    try (BusClient tsm = new BusClient(NOTIF_PORT, "TSMCmd", "TSMNotif", "config/treatmentRoomSession/treatmentRoomSessionProperties.xml");
         BusClient tsmSide = new BusClient(NOTIF_PORT, "TSMNotif", "TSMCmd", "config/treatmentRoomSession/treatmentRoomSessionProperties.xml");
         BusClient detector = new BusClient(NOTIF_PORT, "BeamDetectorNotif", "BeamDetectorCmd",
             "config/bms/bms/controller/impl/properties/beam-detector-properties.xml");
         BusClient screen = new BusClient(NOTIF_PORT, "ServiceScreenNotif", "ServiceScreenCmd",
             "config/bms/bms/controller/impl/properties/service-screen-properties.xml");
         JMXConnector jmx = JMXConnectorFactory.connect(
             new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + JMX_PORT + "/jmxrmi")))
    {
      // the component answers with its session
      tsm.askPublish("TSM");
      // This waits up to 10 s for an event whose text names the session property.
      assertNotNull(tsm.await(e -> (e instanceof PropertiesValueEvent) && e.toString().contains("TSM.TreatmentRoomSession"), 10000));
      // the session changes, as the component notifies it; so do the beam detector and service screen
      tsmSide.change("TSM", "TSM.TreatmentRoomSession", "Physics");
      detector.change("BeamDetector", "BeamDetector.BeamDetected", true);
      screen.change("ServiceScreen", "ServiceScreen.PrimaryDeliveredDose", 1.5, "ServiceScreen.IrradiationStatus", "IRRADIATING");
      MBeanServerConnection console = jmx.getMBeanServerConnection();
      // attribute polls until the console's MBean shows the value just published; String.valueOf
      // tolerates a non-String attribute.
      assertEquals("Physics", String.valueOf(attribute(console, "TSM", "TreatmentRoomSession", "Physics")));
      assertEquals(Boolean.TRUE, attribute(console, "BeamDetector", "BeamDetected", Boolean.TRUE));
      // The boxed 1.5 matches only if the attribute comes back as a Double.
      assertEquals(1.5, attribute(console, "ServiceScreen", "PrimaryDeliveredDose", 1.5));
    }
  }

  @Test
  public void listsTheLogOfAnotherThreadOnTheEventThread() throws Exception
  {
    Log4JListAppender appender = new Log4JListAppender(Level.INFO);
    Logger logger = Logger.getLogger("bms.test");
    logger.addAppender(appender);
    try
    {
      // while the event thread is busy, the log of a worker leaves the table's list as it is
      SwingUtilities.invokeAndWait(() -> {
        // join keeps the event thread busy until the worker has logged, so the event exists before
        // the list is checked.
        CompletableFuture.runAsync(() -> logger.info("from a worker")).join();
        assertEquals(0, appender.getList().size());
      });
      // This passes only if the appender's update, queued while the event thread was busy, has run
      // before this second task.
      SwingUtilities.invokeAndWait(() -> assertEquals(1, appender.getList().size()));
    }
    finally
    {
      // Removing the appender in finally keeps it off the shared logger even if an assertion
      // fails.
      logger.removeAppender(appender);
    }
  }

  /** The attribute of a console MBean, once it has the expected value or after 10 s. */
  private static Object attribute(MBeanServerConnection pServer, String pName, String pAttribute, Object pExpected)
      throws Exception
  {
    Object value = null;
    // String forms are compared, with null reading as "null"; the loop stops after 100 reads and
    // returns the last value, matched or not, so the caller's assertion shows it.
    for (int i = 0; i < 100 && !String.valueOf(pExpected).equals(String.valueOf(value)); i++)
    {
      // The MBean is named by the Name key under the com.syvetia.pts domain.
      value = pServer.getAttribute(new ObjectName("com.syvetia.pts:Name=" + pName), pAttribute);
      Thread.sleep(100);
    }
    return value;
  }
}
