package com.syvetia.tcs.beam.bds.devices.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.acplt.oncrpc.OncRpcProtocols;
import org.acplt.oncrpc.XdrBufferEncodingStream;
import org.acplt.oncrpc.server.OncRpcServerStub;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.syvetia.pts.bms.bds.sca.PbsDataRecorderRpcServer;
import com.syvetia.pts.bms.common.config.MultiplexerConfig;
import com.syvetia.pts.bms.datatypes.impl.TherapyCentreImpl;
import com.syvetia.pts.bms.recorder.LayerRecords;
import com.syvetia.pts.bms.recorder.server.PbsDataRecorder;

import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.DataRecorderClient;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.DoseConversionFactors;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcBeamInfo;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderRpcStatus;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.EyeDataRecorderStandIn;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.eye.v1_10.IrradiationSpecification;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.ScanningControllerClient;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.ScanningControllerPbsLayer;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.ScanningControllerPbsLayerElement;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.ScanningControllerRpcPrepareLayer_in;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.ScanningControllerStandIn;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontroller.v1_35.PbsLayerId;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1.ForwardOffsets_out;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1.ScanningControllerSimulatorClient;
import com.syvetia.tcs.beam.bds.devices.rpc.scanningcontrollersimulator.v1_1.ScanningControllerSimulatorStandIn;

/**
 * Each RPC program's client calls its server stub over loopback TCP, the server side played by
 * the device's stand-in.
 */
public class RpcProgramsLoopbackTest
{
  /**
   * Server and client both bind to loopback, so nothing leaves the machine.
   */
  private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
  /**
   * Every client in this class is opened with the TCP protocol constant.
   */
  private static final int TCP = OncRpcProtocols.ONCRPC_TCP;

  @Test
  public void scanningControllerPreparesALayer() throws Exception
  {
    // Ports 17600 to 17602 are one per test, so stubs of different tests never share a port.
    ScanningControllerStandIn server = serve(new ScanningControllerStandIn(LOOPBACK, 17600));
    ScanningControllerClient client = new ScanningControllerClient(LOOPBACK, 17600, TCP);
    try
    {
      ScanningControllerRpcPrepareLayer_in prepare = new ScanningControllerRpcPrepareLayer_in();
      // RPC strings travel as byte arrays, here the UTF-8 bytes of the text.
      prepare.caller = bytes("test");
      prepare.layer = new ScanningControllerPbsLayer();
      // Layer id 7, range 120.5 and one element with charge 3.5 are values other than the
      // defaults, so the digest covers fields that were really sent.
      prepare.layer.id = new PbsLayerId(7);
      prepare.layer.range = 120.5;
      prepare.layer.elements = new ScanningControllerPbsLayerElement[] {new ScanningControllerPbsLayerElement()};
      prepare.layer.elements[0].targetCharge = 3.5f;
      // the digest the controller answers is that of the layer it decoded
      assertArrayEquals(md5(prepare.layer), client.scanningControllerRpcPrepare_1(prepare).md5);
    }
    finally
    {
      // The client closes before the stub stops, while the stub's transport is still open.
      client.close();
      stop(server);
    }
  }

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void pbsDataRecorderSavesTheLayerRecordForItsBeamDeliveryPoint() throws Exception
  {
    MultiplexerConfig multiplexer = new MultiplexerConfig();
    // Two rooms, each with one PBS beam delivery point: S1 under GTR1 in TR1, S2 under FBTR2 in
    // TR2.
    multiplexer.setTherapyCentre(new TherapyCentreImpl("[TR1[GTR1{PBS}[S1]]]/[TR2[FBTR2{PBS}[S2]]]"));
    multiplexer.setConfig("");
    // Runs after all the setters, so it sees the therapy centre set above.
    multiplexer.afterPropertiesSet();
    // Synchronized because saveMapRecord runs on the server's thread while the test reads the list
    // on its own.
    final List<String> saved = Collections.synchronizedList(new ArrayList<String>());
    PbsDataRecorderRpcServer server = new PbsDataRecorderRpcServer();
    server.setMultiplexerConfig(multiplexer);
    // Anything the server writes goes to the temporary folder, which is removed after the test.
    server.setRootDirectory(mFolder.getRoot().getPath());
    server.setPbsDataRecorder(new PbsDataRecorder()
    {
      public boolean saveMapRecord(PbsDataRecorderRpcLayerRecord pRecord, String pLogSuffix)
      {
        // The suffix the server passes shows which beam delivery point the multiplexer routed to,
        // here FBTR2.
        saved.add(pLogSuffix + " layer " + pRecord.layerId);
        // Layer 4 gives true and layer 0 gives false; the server's reply reports this as 'Y' or
        // 'N'.
        return pRecord.layerId > 0;
      }

      public int getIdOfLastIrradiatedSpot(int pMapId)
      {
        // The override always answers -1, whatever map id it is given.
        return -1;
      }
    });
    // Initialised before serve, so the transports exist when the loop starts.
    server.afterPropertiesSet();
    serve(server);
    // The port is read from the server's second transport rather than fixed, so this test depends
    // on the order of transports the server builds.
    com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorderClient client =
        new com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.DataRecorderClient(LOOPBACK, server.transports[1].getPort(), TCP);
    try
    {
      // Beamline 2 selects the second room: the suffix becomes FBTR2, and the first save is noted
      // as "FBTR2 layer 4".
      PbsDataRecorderRpcLayerRecord record = LayerRecords.empty(2, 4);

      assertEquals('Y', client.pbsDataRecorderRpcSaveLayerRecord_1(record).success);
      // The same record with layer 0 makes the override return false, so the reply is 'N', yet the
      // save is still noted, giving two list entries.
      record.layerId = 0;
      assertEquals('N', client.pbsDataRecorderRpcSaveLayerRecord_1(record).success);
      // multiplexer 2 routes to the second room's beam delivery point
      assertEquals("[FBTR2 layer 4, FBTR2 layer 0]", saved.toString());
    }
    finally
    {
      client.close();
      stop(server);
    }
  }

  @Test
  public void eyeDataRecorderSelectsABeam() throws Exception
  {
    EyeDataRecorderStandIn server = serve(new EyeDataRecorderStandIn(LOOPBACK, 17601));
    DataRecorderClient client = new DataRecorderClient(LOOPBACK, 17601, TCP);
    try
    {
      EyeDataRecorderRpcBeamInfo beam = new EyeDataRecorderRpcBeamInfo();
      beam.patientId = bytes("P1");
      beam.beamId = bytes("B1");
      // Fields the call does not test share one empty byte array, so none of them is null when the
      // record is encoded.
      beam.planId = beam.fractionId = beam.roomId = beam.idtConfig = new byte[0];
      beam.irradSpecif = new IrradiationSpecification();
      beam.irradSpecif.option = beam.irradSpecif.rangeModulator = beam.irradSpecif.modulationBlock = new byte[0];
      beam.irradSpecif.lateralSpreadingDevice = beam.irradSpecif.rangeShifter = beam.irradSpecif.blockName = new byte[0];
      beam.irradSpecif.wedge = beam.irradSpecif.opticalSolution = new byte[0];
      beam.doseConversionFactors = new DoseConversionFactors();
      // message first asserts success 'Y', then decodes the status text as UTF-8.
      assertEquals("Beam B1 of patient P1 selected", message(client.eyeDataRecorderRpcSelectBeam_1(beam)));
    }
    finally
    {
      client.close();
      stop(server);
    }
  }

  @Test
  public void simulatorTakesOffsets() throws Exception
  {
    ScanningControllerSimulatorStandIn server = serve(new ScanningControllerSimulatorStandIn(LOOPBACK, 17602));
    ScanningControllerSimulatorClient client = new ScanningControllerSimulatorClient(LOOPBACK, 17602, TCP);
    try
    {
      ForwardOffsets_out offsets = new ForwardOffsets_out();
      // 1.5 and -2.25 are exact in binary floating point, so the delta of 0 below can hold.
      offsets.pOffsetX = 1.5;
      offsets.pOffsetY = -2.25;
      client.forwardOffsets_1(offsets);
      assertEquals(1.5, server.getOffsetX(), 0);
      assertEquals(-2.25, server.getOffsetY(), 0);
    }
    finally
    {
      client.close();
      stop(server);
    }
  }

  /**
   * Generic so each test gets back its own stub type. run blocks, so it gets its own daemon
   * thread, named after the stub class, which cannot keep the JVM alive.
   */
  private static <T extends OncRpcServerStub> T serve(final T pServer)
  {
    Thread thread = new Thread(new Runnable()
    {
      public void run()
      {
        // Blocks, serving the stub's own transports, until stopRpcProcessing is called.
        pServer.run(pServer.transports);
      }
    }, pServer.getClass().getSimpleName());
    thread.setDaemon(true);
    thread.start();
    return pServer;
  }

  private static void stop(OncRpcServerStub pServer)
  {
    // Processing is stopped before the transports close, which lets run return on the serving
    // thread.
    pServer.stopRpcProcessing();
    pServer.close(pServer.transports);
  }

  private static int[] md5(ScanningControllerPbsLayer pLayer) throws Exception
  {
    XdrBufferEncodingStream xdr = new XdrBufferEncodingStream(32768);
    xdr.beginEncoding(LOOPBACK, 0);
    pLayer.xdrEncode(xdr);
    // getXdrData is the whole 32768-byte buffer, so only the first getXdrLength bytes, the encoded
    // layer, are digested.
    byte[] digest = MessageDigest.getInstance("MD5").digest(Arrays.copyOf(xdr.getXdrData(), xdr.getXdrLength()));
    int[] md5 = new int[4];
    // The 16 digest bytes become four big-endian ints, bytes 0 to 3 forming md5[0], to match the
    // int array in the controller's reply.
    ByteBuffer.wrap(digest).asIntBuffer().get(md5);
    return md5;
  }

  private static byte[] bytes(String pText)
  {
    return pText.getBytes(StandardCharsets.UTF_8);
  }

  private static String message(EyeDataRecorderRpcStatus pStatus)
  {
    // Checked before the text is decoded, so a failed call fails here and not on the comparison of
    // messages.
    assertEquals('Y', pStatus.success);
    return new String(pStatus.message, StandardCharsets.UTF_8);
  }
}
