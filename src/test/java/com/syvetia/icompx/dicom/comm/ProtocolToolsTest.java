/*
 * Tests ProtocolTools as a DICOM client. The first test serves one association on a local socket
 * with the project's Connection and routes the UPS Push SOP class to a handler that keeps the
 * instance from N-CREATE, updates its state on N-SET, returns it on N-GET and clears it on any
 * other request. It then sends requests with message IDs 1 to 4 and checks both each response
 * status and the handler's instance. The second test runs dcmtk's storescp as move destination and
 * dcmqrscp as PACS, stores a plan, then moves its study.
 */
package com.syvetia.icompx.dicom.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.syvetia.icompx.dicom.Dcmtk;
import com.syvetia.icompx.dicom.TestPlans;
import com.syvetia.icompx.dicom.comm.handlers.SOPHandler;
import com.syvetia.icompx.dicom.comm.scup.Connection;
import com.syvetia.icompx.dicom.utilities.jdt.UPSDDict;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ProtocolTools' associations and requests: N-CREATE, N-SET, N-GET and N-DELETE against an SCP of
 * the project (Connection) with a UPS handler of the test, C-STORE and C-MOVE against dcmtk's
 * dcmqrscp.
 */
public class ProtocolToolsTest
{
  /**
   * Fixed ports; each must be free on the host while its test runs.
   */
  private static final int UPS_PORT = 17330;
  private static final int PACS_PORT = 17331;
  private static final int STORE_PORT = 17332;

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /** The UPS SCP of the test: keeps the one instance it is given. */
  private static class UpsHandler implements SOPHandler
  {
    private DicomObject mInstance;

    public boolean handle(Association pAssociation, DicomObject pCommand)
    {
      try
      {
        int type = DimseUtil.getCommandType(pCommand);
        Integer id = Integer.valueOf(DimseUtil.getMessageID(pCommand));
        Integer ups = Integer.valueOf(UPSDDict.UPSPushSopClass);
        // A data set that follows the command is read only when the command says one is present,
        // and before any response is sent.
        DicomObject data = DimseUtil.dataPresent(pCommand) ? pAssociation.receiveData() : null;
        if (type == DimseUtil.N_CREATE_REQUEST)
        {
          mInstance = data;
          pAssociation.send(ups, DimseUtil.createCreateResponse(id, ups, DimseUtil.getAffectedSOPInstance(pCommand), false, 0), null);
        }
        else if (type == DimseUtil.N_SET_REQUEST)
        {
          // Only the step state is copied onto the kept instance; an N-SET before any N-CREATE
          // fails on the null instance and ends in the catch, returning false.
          mInstance.set(UPSDDict.UnifiedProcedureStepState, data.get(UPSDDict.UnifiedProcedureStepState));
          pAssociation.send(ups, DimseUtil.createSetResponse(id, ups, DimseUtil.getRequestedSOPInstance(pCommand), false, 0), null);
        }
        else if (type == DimseUtil.N_GET_REQUEST)
        {
          // The kept instance goes back as the data set of the N-GET response.
          pAssociation.send(ups, DimseUtil.createNGetResponse(id, ups, DimseUtil.getRequestedSOPInstance(pCommand), true, 0), mInstance);
        }
        else
        {
          // Every other request type, here the N-DELETE, clears the instance.
          mInstance = null;
          pAssociation.send(ups, DimseUtil.createDeleteResponse(id, ups, DimseUtil.getRequestedSOPInstance(pCommand), 0), null);
        }
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    }
  }

  @Test
  public void normalizedRequestsReachTheScp() throws Exception
  {
    final UpsHandler handler = new UpsHandler();
    final ServerSocket server = new ServerSocket(UPS_PORT);
    // Accepts a single connection and serves it on this thread until the association ends.
    Thread acceptor = new Thread()
    {
      @Override
      public void run()
      {
        try
        {
          Socket socket = server.accept();
          new Connection(socket, "UPS_SCP", Collections.<Integer, SOPHandler>singletonMap(UPSDDict.UPSPushSopClass, handler), null, false).run();
        }
        catch (Exception e)
        {
          // the test fails on its own assertions
        }
      }
    };
    acceptor.start();
    try
    {
      int ups = UPSDDict.UPSPushSopClass;
      // The returned Vector holds the association at index 0 and its socket at index 1, both used
      // again on release.
      Vector answer = ProtocolTools.negociateAssociation("TESTSCU", "UPS_SCP", "127.0.0.1", UPS_PORT, ups, new int[] { 8193 }, null);
      Association association = (Association) answer.elementAt(0);
      DicomObject attributes = new DicomObject();
      attributes.set(UPSDDict.UnifiedProcedureStepState, "SCHEDULED");
      attributes.set(DDict.dPatientID, "PID-1");
      assertEquals(0, ProtocolTools.sendNCreateRequest(association, 1, ups, "1.2.3.9", attributes).getI(DDict.dStatus));
      // The handler stored the created instance before answering, so it can be checked as soon as
      // the response is back.
      assertEquals("PID-1", handler.mInstance.getS(DDict.dPatientID));

      DicomObject change = new DicomObject();
      change.set(UPSDDict.UnifiedProcedureStepState, "IN PROGRESS");
      // sendNSetRequest returns an array whose first element is the response command.
      assertEquals(0, ProtocolTools.sendNSetRequest(association, 2, ups, "1.2.3.9", change)[0].getI(DDict.dStatus));

      // For N-GET, element 0 is the response command and element 1 the returned data set.
      DicomObject[] got = ProtocolTools.sendNGetRequest(association, 3, ups, "1.2.3.9", new int[] { UPSDDict.UnifiedProcedureStepState });
      assertEquals(0, got[0].getI(DDict.dStatus));
      assertEquals("IN PROGRESS", got[1].getS(UPSDDict.UnifiedProcedureStepState));

      assertEquals(0, ProtocolTools.sendNDeleteRequest(association, 4, ups, "1.2.3.9").getI(DDict.dStatus));
      assertNull(handler.mInstance);
      ProtocolTools.releaseAssociation(association, (Socket) answer.elementAt(1));
      // After the release the acceptor's connection ends; the join waits at most 10 s.
      acceptor.join(10000);
    }
    finally
    {
      // Closing the server socket frees the port even when an assert fails.
      server.close();
    }
  }

  @Test
  public void planStoredInThePacsAndMovedToADestination() throws Exception
  {
    File received = mFolder.newFolder("received");
    // storescp answers as DEST and writes into received; the PACS configuration maps DEST to this
    // same port.
    try (Dcmtk store = Dcmtk.server(STORE_PORT, "storescp", "-aet", "DEST", "-od", received.getPath(), "" + STORE_PORT);
        Dcmtk pacs = Dcmtk.pacs(PACS_PORT, mFolder.newFolder("pacs"), "DEST", STORE_PORT))
    {
      DicomObject plan = TestPlans.ionPlan("1.2.3.4.200");
      assertEquals(0, ProtocolTools.sendStoreRequest(plan, "TESTSCU", "QRSCP", "127.0.0.1", PACS_PORT, null).getStatus());
      // Asks the PACS to send the study with the plan's StudyInstanceUID, for patient PID-1, at
      // STUDY level to DEST.
      assertEquals(0, ProtocolTools.sendMoveRequest("TESTSCU", "QRSCP", "127.0.0.1", PACS_PORT, null, 4157, "PID-1",
          plan.getS(DDict.dStudyInstanceUID), null, null, "DEST", 4157, "STUDY", 1, 0));
      // storescp named the received file after the plan's instance UID with the prefix RPi.
      assertTrue(new File(received, "RPi.1.2.3.4.200").isFile());
      // a destination the PACS does not know fails the move
      assertEquals(0xA801, ProtocolTools.sendMoveRequest("TESTSCU", "QRSCP", "127.0.0.1", PACS_PORT, null, 4157,
          "PID-1", plan.getS(DDict.dStudyInstanceUID), null, null, "NOWHERE", 4157, "STUDY", 2, 0));
    }
  }
}
