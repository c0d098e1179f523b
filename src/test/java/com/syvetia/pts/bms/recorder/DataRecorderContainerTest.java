/*
 * Starts a notification server and the recorder container once per class through LaunchedContainer
 * and points them at a temporary root folder, an SMI temp folder and an SMI upload server on a
 * local port. Most tests then select a beam over the bus, send scanning controller data over ONC
 * RPC, and poll the file system for the zipped archive or the file the SMI server stored. Most
 * archives are matched by patient id, so the tests share the containers but look for their own
 * files. A session written by hand before the containers start is expected to be archived at
 * startup. The resend test stops and replaces the shared SMI server, and stopContainers stops
 * whichever server is current.
 */
package com.syvetia.pts.bms.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.pts.BusClient;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsElementType;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElement;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElementStandIn;
import com.syvetia.pts.bms.common.smi.SmiServerStandIn;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.data.recorder.api.DataRecorder;
import com.syvetia.pts.bms.data.recorder.api.DosimetryInfo;
import com.syvetia.pts.bms.data.recorder.api.LayerInfo;
import com.syvetia.pts.bms.data.recorder.api.MapSpecification;
import com.syvetia.pts.bms.data.recorder.api.formatters.BaeuDataFormatter;
import com.syvetia.pts.bms.datatypes.api.NozzleType;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.recorder.server.RecordingSession;
import com.syvetia.pts.bms.recorder.server.util.DataFileWriter;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorderClient;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.OptionalScanningControllerBeamDataAtNozzleEntrance;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcAxisData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcBeamProfileData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcCurrentData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcDoseData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcQuadData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcSmpsData;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderTime;

import java.io.File;
import java.io.StringWriter;
import java.net.InetAddress;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.acplt.oncrpc.OncRpcProtocols;
import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The data recorder container, joined to the notif server, records the beams that a
 * client selects into zipped sessions, saves the scanning controller's layer records sent by the
 * tcs client, publishes its updates, and sends the PBS archives to the SMI stand-in, again on request
 * when it was away.
 */
public class DataRecorderContainerTest
{
  /**
   * Fixed ports: if another process already holds one of them, startContainers fails.
   */
  private static final int NOTIF_PORT = 17430;
  private static final int SMI_PORT = 17431;

  /**
   * As a class rule the folder exists before startContainers and is deleted after stopContainers,
   * so every archive and upload lives for the whole class.
   */
  @ClassRule
  public static final TemporaryFolder FOLDER = new TemporaryFolder();

  private static File sRoot;
  private static File sSmi;
  private static File sSmiTemp;
  /**
   * Not final because the resend test replaces it with a new server on the same port.
   */
  private static SmiServerStandIn sSmiServer;
  private static LaunchedContainer sNotif;
  private static LaunchedContainer sRecorder;
  private static BusClient sClient;
  /**
   * The archive location the hand-written session reports, kept to compare with the zip the
   * recorder makes at startup.
   */
  private static String sLeftOpen;

  @BeforeClass
  public static void startContainers() throws Exception
  {
    sRoot = FOLDER.newFolder("root");
    sSmi = FOLDER.newFolder("smi");
    sSmiServer = new SmiServerStandIn(SMI_PORT, "/upload", sSmi);
    // Started before the recorder so its first uploads find a listening server.
    sSmiServer.start();
    // the files of a session that a crash left open, which the recorder archives when it starts
    File left = new File(sRoot, "left");
    left.mkdir();
    RecordingSession session = new RecordingSession();
    session.setBaseDirectory(left);
    session.setTreatmentMode(TreatmentMode.DOUBLE_SCATTERING);
    DataFileWriter.writeBeamSpecif(session.getBeamWriter(), beam(TreatmentMode.DOUBLE_SCATTERING, "DS1", "P0"),
        "[TR1[DS1{DS}[BSP2]]]", new DosimetryInfo(), new IcStripConfig(NozzleType.UNIVERSAL_NOZZLE));
    // Flushed so the beam file has content on disk, but the session is never closed.
    session.getBeamWriter().flush();
    // Read before the recorder starts, so the later check is against the location the session
    // itself computed.
    sLeftOpen = session.getAbsoluteArchiveLocation();
    // The notification server starts first; the recorder gets the same port to join it.
    sNotif = LaunchedContainer.start("config/icomp/notif-server.xml", "-Dnotif.port=" + NOTIF_PORT);
    sRecorder = LaunchedContainer.start("config/bms/recorder/container.xml", "-Dnotif.port=" + NOTIF_PORT,
        "-Dbms.datarecorder.rootDirectory=" + sRoot, "-Dbms.smi.port=" + SMI_PORT,
        "-Dbms.smi.tempFolder=" + (sSmiTemp = FOLDER.newFolder("smiTemp")), "-Dicomp.log.level=INFO");
    sClient = new BusClient(NOTIF_PORT, "DataRecorderCmd", "DataRecorderNotif",
        "config/bms/data/recorder/api/datarecorder-properties.xml");
  }

  @AfterClass
  public static void stopContainers()
  {
    // Each is null-checked because a failure partway through startContainers can leave the later
    // ones unset; they are closed in reverse order of starting.
    if (sClient != null)
    {
      sClient.close();
    }
    if (sRecorder != null)
    {
      sRecorder.close();
    }
    if (sNotif != null)
    {
      sNotif.close();
    }
    sSmiServer.stop();
  }

  @Test
  public void recordsASelectedBeamIntoAZippedSession() throws Exception
  {
    ResponseEvent r = sClient.call("DataRecorder", "selectBeam", DataRecorder.Client.BmsStandalone,
        beam(TreatmentMode.DOUBLE_SCATTERING, "DS1", "P1"), new IcStripConfig(NozzleType.UNIVERSAL_NOZZLE), "idt", new DosimetryInfo());
    assertFalse(String.valueOf(r), r.isFailure());
    // the archive's place as the FTP server shows it, under the tree of a test user
    String location = String.valueOf(r.getResult()[0]);
    // The patient, plan, beam and fraction segments P1, PLAN1, B1 and F1 come from beam(); the one
    // segment after test and the file name's digits and underscores vary from run to run.
    assertTrue(location, location.matches("/datarecorder/test/[^/]+/P1/PLAN1/B1/F1/[0-9_]+\\.DS\\.2\\.7\\.zip"));
    assertFalse(sClient.call("DataRecorder", "recordEvent", "beam on", "DS1").isFailure());
    assertFalse(sClient.call("DataRecorder", "unselectBeam", "DS1").isFailure());

    // The zip is written after unselectBeam, asynchronously, so it is polled for.
    File zip = waitForFile(sRoot, f -> f.getPath().contains("/P1/") && f.getName().endsWith(".DS.2.7.zip"));
    // Only the name is compared, since the location is the FTP path and not the local one.
    assertEquals(new File(location).getName(), zip.getName());
    try (ZipFile z = new ZipFile(zip))
    {
      ArrayList<String> names = new ArrayList<String>();
      // The leading digits and underscores of each entry name are cut and the names sorted, so the
      // check depends neither on the run's prefix nor on entry order.
      Collections.list(z.entries()).forEach(e -> names.add(e.getName().replaceFirst("^[0-9_]*", "")));
      Collections.sort(names);
      assertEquals("[.beam.csv, .beam_config.csv, .events.csv]", names.toString());
      String events = new String(org.apache.commons.io.IOUtils.toByteArray(
          z.getInputStream(z.getEntry(zip.getName().substring(0, 19) + ".events.csv"))), "UTF-8");
      assertTrue(events, events.contains("recordEvent : beam on") && events.contains("unselectBeam"));
    }
  }

  @Test
  public void archivesTheSessionLeftOpenUnderItsModeAndVersion() throws Exception
  {
    File zip = waitForFile(sRoot, f -> f.getName().endsWith(".zip") && f.getPath().contains("/left/"));
    assertEquals(sLeftOpen, zip.getAbsolutePath());
  }

  @Test
  public void savesTheScanningControllerRecordsAndPublishesItsUpdates() throws Exception
  {
    // No command topic is given; this client only waits for events on the irradiation topic, and
    // closing it ends the wait before the archive is checked.
    try (BusClient irradiation = new BusClient(NOTIF_PORT, null, "IrradiationData-PBS1",
        "config/bms/recorder/irradiation-properties.xml"))
    {
      assertFalse(sClient.call("DataRecorder", "selectBeam", DataRecorder.Client.BmsStandalone,
          beam(TreatmentMode.PENCIL_BEAM_SCANNING, "PBS1", "P2"), new IcStripConfig(NozzleType.PBS_DEDICATED_NOZZLE), "idt",
          new DosimetryInfo()).isFailure());
      LayerInfo layer = new LayerInfo();
      layer.setLayerId(1);
      layer.setTreatmentMode(TreatmentMode.PENCIL_BEAM_SCANNING);
      // Beam, layer and map are selected before the controller sends any record for them.
      assertFalse(sClient.call("DataRecorder", "selectLayer", layer, "PBS1").isFailure());
      // a map of two spots, as the program that selects the maps gives its elements
      List<PbsMapElement> elements = Arrays.<PbsMapElement>asList(
          new PbsMapElementStandIn(1, PbsElementType.SPOT, 1e-9f, 2, 0.5f, -0.5f, 10),
          new PbsMapElementStandIn(2, PbsElementType.SPOT, 1e-9f, 2, -0.5f, 0.5f, 10));
      assertFalse(sClient.call("DataRecorder", "selectMap", new MapSpecification(1, 1, 10, 1, false, false, false, false,
          false, 0, 0, 0, 0, elements, false), "", "PBS1").isFailure());

      // the scanning controller (multiplexer 1 is PBS1) finds the server through the port-mapper
      DataRecorderClient controller = new DataRecorderClient(InetAddress.getLoopbackAddress(), OncRpcProtocols.ONCRPC_TCP);
      try
      {
        // the two spots of the map, irradiated
        PbsDataRecorderRpcLayerRecord record = LayerRecords.empty(1, 1);
        record.data = new PbsDataRecorderRpcLayerData[] {spotData(1), spotData(2)};
        // Every last-element id is 2, the id of the last spot sent.
        record.sgcuLastElementId = record.rcuLastElementId = record.fcuLastElementId = record.necuLastElementId = 2;
        // The RPC replies report success as the character Y.
        assertEquals('Y', controller.pbsDataRecorderRpcSaveLayerRecord_1(record).success);
        assertEquals('Y', controller.pbsDataRecorderRpcUpdate_1(update()).success);
      }
      finally
      {
        controller.close();
      }
      // Waits up to 10 s for a properties event naming IC.PrimaryCharge that the update should
      // cause.
      assertNotNull(irradiation.await(e -> (e instanceof PropertiesEvent)
          && e.toString().contains("IC.PrimaryCharge"), 10000));

      // The map is unselected before the beam, the reverse of selecting them.
      assertFalse(sClient.call("DataRecorder", "unselectMap", "PBS1").isFailure());
      assertFalse(sClient.call("DataRecorder", "unselectBeam", "PBS1").isFailure());
    }
    File zip = waitForFile(sRoot, f -> f.getPath().contains("/P2/") && f.getName().endsWith(".PBS.2.7.zip"));
    try (ZipFile z = new ZipFile(zip))
    {
      // The layer record saved over RPC ends up as a map_record entry with the xdr extension.
      assertTrue(Collections.list(z.entries()).stream().anyMatch(
          e -> e.getName().contains(".map_record_") && e.getName().endsWith(".xdr")));
      ZipEntry map = Collections.list(z.entries()).stream().filter(e -> e.getName().contains(".map_specif_")).findFirst().get();
      String specification = org.apache.commons.io.IOUtils.toString(z.getInputStream(map), "UTF-8");
      // The leading newline anchors each match at the start of a row, so spot 1 and spot 2 each
      // need a row of their own and the header cannot match.
      assertTrue(specification, specification.contains("\n1,1,1,1.0E-9,2.0,0.5,-0.5,") && specification.contains("\n2,2,1,"));
    }
    // the SMI server got it, with the beam's identifiers
    File sent = waitForFile(sSmi, f -> f.getName().equals(zip.getName() + ".query"));
    String query = FileUtils.readFileToString(sent, "UTF-8");
    assertTrue(query, query.contains("patientID=P2") && query.contains("fractionID=F1"));
  }

  @Test
  public void publishesTheUpdatesInTheModeThatTheRoomReported() throws Exception
  {
    try (BusClient irradiation = new BusClient(NOTIF_PORT, null, "IrradiationData-PBS1",
        "config/bms/recorder/irradiation-properties.xml"))
    {
      assertFalse(sClient.call("DataRecorder", "selectBeam", DataRecorder.Client.BmsStandalone,
          beam(TreatmentMode.PENCIL_BEAM_SCANNING, "PBS1", "P4"), new IcStripConfig(NozzleType.PBS_DEDICATED_NOZZLE), "idt",
          new DosimetryInfo()).isFailure());
      DataRecorderClient controller = new DataRecorderClient(InetAddress.getLoopbackAddress(), OncRpcProtocols.ONCRPC_TCP);
      try
      {
        // the room of PBS1 is in double scattering: the updates of its scanning beam line are not published
        sClient.request("TreatmentModeTracker", "updateTreatmentMode", "TR1", "DS");
        // Waits for the recorder's log line so the mode change is applied before the update is
        // sent; the output is the message on failure.
        assertTrue(sRecorder.getOutput(), sRecorder.waitForOutput("TreatmentRoom 'TR1' reported treatment mode is 'DS'.", 10000));
        assertEquals('Y', controller.pbsDataRecorderRpcUpdate_1(update()).success);
        // A null after 2 s means nothing was published; an event later than 2 s would go
        // unnoticed.
        assertNull(irradiation.await(e -> e.toString().contains("IC.PrimaryCharge"), 2000));

        sClient.request("TreatmentModeTracker", "updateTreatmentMode", "TR1", "PBS");
        assertTrue(sRecorder.getOutput(), sRecorder.waitForOutput("TreatmentRoom 'TR1' reported treatment mode is 'PBS'.", 10000));
        assertEquals('Y', controller.pbsDataRecorderRpcUpdate_1(update()).success);
        // The same update is published once the room reports PBS.
        assertNotNull(irradiation.await(e -> e.toString().contains("IC.PrimaryCharge"), 10000));
      }
      finally
      {
        controller.close();
      }
      assertFalse(sClient.call("DataRecorder", "unselectBeam", "PBS1").isFailure());
    }
  }

  @Test
  public void writesTheRowsOfItsTextFilesAsTheirHeadersSay() throws Exception
  {
    // with the flash gateway, the map row has a value for every column of its header
    StringWriter map = new StringWriter();
    DataFileWriter.writeMapSpecif(map, new MapSpecification(1, 1, 10, 1, false, false, false, false, false, 0, 0, 0, 0,
        Collections.<PbsMapElement>emptyList(), false), true);
    String[] rows = map.toString().split("\n");
    // split drops trailing empty strings, so a row ending in empty values counts fewer columns
    // than its header and fails this check.
    assertEquals(map.toString(), rows[0].split(",").length, rows[1].split(",").length);
    // a sample of the BAEU log half an hour after midnight
    assertTrue(BaeuDataFormatter.getLogData(LocalDateTime.of(2024, 6, 1, 0, 30), 1, 2.5, true, 2, 3.5, false)
        .startsWith("01/06/2024 00:30:00.000,1,2.500,true,"));
  }

  @Test
  public void resendsTheArchivesThatTheSmiServerMissed() throws Exception
  {
    // The shared server is stopped first, so the next archive cannot be uploaded.
    sSmiServer.stop();
    try (BusClient smi = new BusClient(NOTIF_PORT, "SmiSenderCmd", "SmiSenderNotif"))
    {
      assertFalse(sClient.call("DataRecorder", "selectBeam", DataRecorder.Client.BmsStandalone,
          beam(TreatmentMode.PENCIL_BEAM_SCANNING, "PBS1", "P3"), new IcStripConfig(NozzleType.PBS_DEDICATED_NOZZLE), "idt",
          new DosimetryInfo()).isFailure());
      assertFalse(sClient.call("DataRecorder", "unselectBeam", "PBS1").isFailure());
      // kept aside while the server is away
      File kept = waitForFile(sSmiTemp, f -> f.getName().endsWith(".PBS.2.7.converted.zip"));
      assertTrue(smi.call("SmiSender", "resend").isFailure());

      // A new server on the same port and store folder; the field is replaced so stopContainers
      // stops this one.
      sSmiServer = new SmiServerStandIn(SMI_PORT, "/upload", sSmi);
      sSmiServer.start();
      assertFalse(smi.call("SmiSender", "resend").isFailure());
      // Checked right after resend returns, so the kept file has to be gone from the temp folder
      // once the call succeeds.
      assertFalse(kept.exists());
      // The server receives it under the kept name with .converted.zip turned into .zip.
      File sent = waitForFile(sSmi, f -> f.getName().equals(kept.getName().replace(".converted.zip", ".zip")));
      try (ZipFile z = new ZipFile(sent))
      {
        assertTrue(Collections.list(z.entries()).stream().anyMatch(e -> e.getName().endsWith(".beam.csv")));
      }
    }
  }

  /** An update of the scanning controller on beam line 1 (PBS1), without the nozzle entrance data. */
  private static PbsDataRecorderRpcCurrentData update()
  {
    PbsDataRecorderRpcCurrentData update = new PbsDataRecorderRpcCurrentData();
    update.beamlineId = 1;
    update.time = new PbsDataRecorderTime();
    update.primaryDose = 2.5f;
    // 32 channels per axis, all zero.
    update.xChannels = new float[32];
    update.yChannels = new float[32];
    update.nozzleEntranceElementData = new OptionalScanningControllerBeamDataAtNozzleEntrance();
    update.nozzleEntranceElementData.dataAvailable = 1;
    return update;
  }

  /** The data of an element that the scanning controller irradiated. */
  private static PbsDataRecorderRpcLayerData spotData(int pElementId)
  {
    // Every nested structure is created, so the record sent over RPC has no null member.
    PbsDataRecorderRpcLayerData data = new PbsDataRecorderRpcLayerData();
    data.time = new PbsDataRecorderTime();
    data.elementId = pElementId;
    data.beamProfile = new PbsDataRecorderRpcBeamProfileData();
    data.ic1Data = new PbsDataRecorderRpcAxisData();
    data.axisData = new PbsDataRecorderRpcAxisData();
    data.dose = new PbsDataRecorderRpcDoseData();
    // Both doses equal the 1e-9 given to each map element.
    data.dose.primaryDose = data.dose.redundantDose = 1e-9f;
    data.smps = new PbsDataRecorderRpcSmpsData();
    data.quad = new PbsDataRecorderRpcQuadData();
    return data;
  }

  /**
   * Only mode, delivery point and patient vary; plan, beam and fraction are fixed, which is why
   * archive paths show PLAN1/B1/F1 and tests tell their archives apart by patient.
   */
  private static BeamInfo beam(TreatmentMode pMode, String pBeamDeliveryPoint, String pPatient)
  {
    BeamInfo beam = new BeamInfo();
    beam.setTreatmentMode(pMode);
    beam.setPatientId(pPatient);
    beam.setPlanId("PLAN1");
    beam.setBeamId("B1");
    beam.setFractionId("F1");
    beam.setBeamDeliveryPointId(pBeamDeliveryPoint);
    return beam;
  }

  /**
   * Lists the directory tree again up to 100 times, 100 ms apart, and returns the first file in
   * listing order that matches; on failure the message lists every file found.
   */
  private static File waitForFile(File pDirectory, Predicate<File> pMatch) throws InterruptedException
  {
    for (int i = 0; i < 100; i++)
    {
      for (File f : FileUtils.listFiles(pDirectory, null, true))
      {
        if (pMatch.test(f))
        {
          return f;
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("No such file in " + pDirectory + ": " + FileUtils.listFiles(pDirectory, null, true));
  }
}
