/*
 * Tests DICOM networking against real peers started once for the class: a notification server, a
 * storescp process writing into a temporary directory, and the SCP container told to forward
 * stores to that storescp. The SCP tests reach the container over sockets with echoscu and the
 * ProtocolTools helpers. The SCU test instead builds the SCU container's Spring context inside
 * this JVM, routes point-to-point events between its service bean and a test receiver, and takes
 * the replies from a queue. Stored plans are checked through the files storescp writes under
 * sStore, so tests sharing that directory use distinct instance UIDs.
 */
package com.syvetia.icompx.dicom.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.UID;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icomp.core.container.ContainerImpl;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.DefaultEventRouter;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icompx.dicom.Dcmtk;
import com.syvetia.icompx.dicom.TestPlans;
import com.syvetia.icompx.dicom.comm.event.DicomEventFactory;
import com.syvetia.icompx.dicom.comm.event.DimseEvent;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The SCP container, joined to the notif server, answers C-ECHO and stores by C-STORE
 * through its forwarder into dcmtk's storescp; the SCU container turns DimseEvents into exchanges
 * with it.
 */
public class DicomContainersTest
{
  /**
   * Fixed ports, so nothing else on the machine may hold them while the class runs; SCP_PORT is
   * also the port the SCU test dials.
   */
  private static final int NOTIF_PORT = 17320;
  private static final int STORE_PORT = 17321;
  private static final int SCP_PORT = 17322;

  /**
   * Passed to storescp with -od; each stored plan is looked up in it by its instance UID after an
   * "RPi." prefix.
   */
  private static File sStore;
  private static LaunchedContainer sNotif;
  private static Dcmtk sStoreScp;
  private static LaunchedContainer sScp;

  @BeforeClass
  public static void startPeers() throws Exception
  {
    // The notif server starts before the SCP container, whose management channel connects to
    // NOTIF_PORT, and storescp before it, so the forwarder has a target from the start.
    sStore = Files.createTempDirectory("store").toFile();
    sNotif = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + NOTIF_PORT);
    sStoreScp = Dcmtk.server(STORE_PORT, "storescp", "-aet", "STORE_SCP", "-od", sStore.getPath(), "" + STORE_PORT);
    sScp = LaunchedContainer.start("config/icompx/dicom/scp.xml", "-Dnotif.port=" + NOTIF_PORT,
        "-Ddicom.scp.port=" + SCP_PORT, "-Ddicom.store.port=" + STORE_PORT, "-Dicomp.log.level=INFO");
  }

  @AfterClass
  public static void stopPeers()
  {
    // Stopped in the reverse of the order they were started in.
    sScp.close();
    sStoreScp.close();
    sNotif.close();
  }

  @Test
  public void scpContainerAnswersEchoAndStoresThroughItsForwarder() throws Exception
  {
    // The output must show the notification sender connecting to the notif server's port; echoscu
    // exiting with 0 means the echo was answered.
    assertTrue(sScp.getOutput().contains("NotifChannelSender dicomScp-managementNotif connecting to {Socket 127.0.0.1:" + NOTIF_PORT));
    assertEquals(0, Dcmtk.run("echoscu", "-aec", "PTS_SCP", "127.0.0.1", "" + SCP_PORT));

    StorageResult result = ProtocolTools.sendStoreRequest(TestPlans.ionPlan("1.2.3.4.100"), "TESTSCU", "PTS_SCP",
        "127.0.0.1", SCP_PORT, null);
    // Status 0 means the SCP accepted the store, and the file under sStore shows it was passed on
    // to storescp.
    assertEquals(0, result.getStatus());
    assertTrue(new File(sStore, "RPi.1.2.3.4.100").isFile());

    // a called title other than the SCP's is refused
    assertNull(ProtocolTools.sendStoreRequest(TestPlans.ionPlan("1.2.3.4.101"), "TESTSCU", "OTHER", "127.0.0.1",
        SCP_PORT, null));
  }

  @Test
  public void scpAbortsARequestItCannotHandle() throws Exception
  {
    // The library's constant for this UID serves both as the abstract syntax proposed and as the
    // tag of the DIMSE sent below.
    int ionPlan = UID.getUIDEntry("1.2.840.10008.5.1.4.1.1.481.8").getConstant();
    // The returned Vector holds the Association first and its Socket second; the socket is kept so
    // finally can close it.
    Vector answer = ProtocolTools.negociateAssociation("TESTSCU", "PTS_SCP", "127.0.0.1", SCP_PORT, ionPlan,
        new int[] { 8193 }, null);
    Association association = (Association) answer.elementAt(0);
    Socket socket = (Socket) answer.elementAt(1);
    try
    {
      // the storage handler takes C-STORE only: an N-DELETE is answered by an abort, at once
      socket.setSoTimeout(10000);
      // With the 10 s read timeout set above, peek cannot block forever when no abort comes; it
      // fails the test instead.
      association.send(ionPlan, DimseUtil.createDeleteRequest(Integer.valueOf(1), Integer.valueOf(ionPlan), "1.2.3.4.104"),
          null);
      assertEquals(Association.ABORT, association.peek());
    }
    finally
    {
      socket.close();
    }
  }

  @Test
  public void scuContainerTurnsDimseEventsIntoExchanges() throws Exception
  {
    // The packaged scu.properties are loaded, then overridden with a test container name and the
    // ports of the peers started for the class.
    Properties properties = new Properties();
    properties.load(getClass().getResourceAsStream("/config/icompx/dicom/scu.properties"));
    properties.setProperty("container.name", "dicomScuTest");
    properties.setProperty("notif.port", "" + NOTIF_PORT);
    properties.setProperty("dicom.scu.port", "" + SCP_PORT);
    // as the launcher does, the properties are system properties for the placeholders of the XML
    Properties saved = (Properties) System.getProperties().clone();
    System.getProperties().putAll(properties);
    GenericXmlApplicationContext context = new GenericXmlApplicationContext();
    context.load("config/icompx/dicom/scu.xml");
    try
    {
      context.refresh();
    }
    finally
    {
      System.setProperties(saved);
    }
    final BlockingQueue<Event> replies = new LinkedBlockingQueue<Event>();
    // Two destinations: dicomScuService goes to the dicomScu bean, and testClient to a receiver
    // that queues every event; requests name testClient as their origin so replies come back to
    // the queue.
    Map<String, List<EventReceiver>> routes = new HashMap<String, List<EventReceiver>>();
    routes.put("dicomScuService", Arrays.asList((EventReceiver) context.getBean("dicomScu")));
    routes.put("testClient", Arrays.asList((EventReceiver) new EventReceiver()
    {
      public void receive(Event pEvent)
      {
        replies.add(pEvent);
      }
    }));
    context.getBean(DefaultEventRouter.class).setPointToPointRouteMap(routes);
    ContainerImpl container = context.getBean(ContainerImpl.class);
    // Started only after the routes are set, so the first request already finds both destinations.
    container.start();
    try
    {
      EventBus bus = (EventBus) context.getBean("eventBus");
      DicomEventFactory factory = context.getBean(DicomEventFactory.class);

      bus.publish(factory.createEchoRequestEvent("testClient", "dicomScuService", 4097));
      // poll gives null after 20 s with no reply, which assertNotNull turns into a failure.
      DimseEvent echo = (DimseEvent) replies.poll(20, TimeUnit.SECONDS);
      assertNotNull(echo);
      assertEquals(0x8030, DimseUtil.getCommandType(echo.getCommand()));
      assertEquals(0, echo.getCommand().getI(DDict.dStatus));

      DicomObject plan = TestPlans.ionPlan("1.2.3.4.102");
      // PTS_SCP is the called title; the first test shows that a different title is refused.
      bus.publish(factory.createStorePlanRequestEvent("testClient", "dicomScuService", plan, "PTS_SCP"));
      DimseEvent stored = (DimseEvent) replies.poll(20, TimeUnit.SECONDS);
      assertEquals(0, stored.getCommand().getI(DDict.dStatus));
      assertTrue(new File(sStore, "RPi.1.2.3.4.102").isFile());

      // the proton status of a beam: the patient, study and series of the plan, a reference to it
      DicomObject status = factory.createNCreateEvent("testClient", "dicomScuService", plan,
          (DicomObject) plan.get(DDict.dIonBeamSequence, 1), 4224, "1.2.3.4.103").getData();
      // createNCreateEvent only builds an event here and nothing is sent; its data comes from the
      // plan and the beam read at index 1 of its beam sequence, which must carry beam number 2.
      assertEquals("PID-1", status.getS(DDict.dPatientID));
      assertEquals("1.2.3.4.102", ((DicomObject) status.get(DDict.dReferencedRTPlanSequence)).getS(DDict.dReferencedSOPInstanceUID));
      assertEquals(2, status.getI(DDict.dReferencedBeamNumber));

      // an SCP that does not answer gives an exception event to the origin
      ((com.syvetia.icompx.dicom.comm.scup.DicomScuCommService) context.getBean("dicomScu"))
          .setConnectionSettings(new com.syvetia.icompx.dicom.comm.scup.ConnectionSettingsAsScu("PTS_SCU", "PTS_SCP",
              "127.0.0.1", SCP_PORT + 50));
      // The settings now point at SCP_PORT + 50, where none of the class's peers listens, so the
      // echo cannot be delivered and the origin receives a RequestEvent instead of a DimseEvent.
      bus.publish(factory.createEchoRequestEvent("testClient", "dicomScuService", 4097));
      RequestEvent failure = (RequestEvent) replies.poll(20, TimeUnit.SECONDS);
      assertEquals("dicomCommException", failure.getOperation());
    }
    finally
    {
      // The container is stopped before its context is closed, both in finally, so the SCU's
      // connections do not outlive the test.
      container.stop();
      context.close();
    }
  }
}
