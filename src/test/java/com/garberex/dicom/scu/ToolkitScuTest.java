/*
 * Starts dcmtk servers (a storescp that receives into a temporary folder, and a dcmqrscp PACS told
 * that DEST is that storescp) and drives the toolkit's SCUs against them. The first test echoes,
 * stores two files, finds the plan's study by patient ID, moves it to DEST and expects storage
 * commitment to be refused. The second opens an association by hand through AssociationIO, runs a
 * C-FIND and checks the order of statuses. Each server is closed by try-with-resources when its
 * test ends.
 */
package com.garberex.dicom.scu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.network.AssociationIO;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.services.EchoSCUImpl;
import com.garberex.dicom.scu.services.MultiCFindSCUImpl;
import com.garberex.dicom.scu.services.MultiCMoveSCUImpl;
import com.garberex.dicom.scu.services.MultiCStoreSCUImpl;
import com.garberex.dicom.scu.services.StorageCommitSCU;
import com.garberex.dicom.UIDEntry;
import com.syvetia.icompx.dicom.Dcmtk;
import com.syvetia.icompx.dicom.TestPlans;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The toolkit's SCUs against a PACS, dcmtk's dcmqrscp: echo, store of files, study root find,
 * move to a storage SCP, and storage commitment (which dcmqrscp does not offer).
 */
public class ToolkitScuTest
{
  /**
   * These are fixed local ports, and both tests start a PACS on PACS_PORT, so the tests would
   * clash if run at the same time.
   */
  private static final int PACS_PORT = 17340;
  private static final int STORE_PORT = 17341;

  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  /**
   * The timeout fails the test instead of letting a stalled association block the run.
   */
  @Test(timeout = 120000)
  public void scusEchoStoreFindAndMoveWithThePacs() throws Exception
  {
    File received = mFolder.newFolder("received");
    File file = mFolder.newFile("plan.dcm");
    DicomUtilities.save(TestPlans.ionPlan("1.2.3.4.300"), file.getPath());
    // an image larger than the PDUs, sent in several of them
    DicomObject image = new DicomObject();
    image.set(DDict.dSOPClassUID, "1.2.840.10008.5.1.4.1.1.7");
    image.set(DDict.dSOPInstanceUID, "1.2.3.4.302");
    image.set(DDict.dPatientID, "PID-2");
    image.set(DDict.dStudyInstanceUID, "1.2.3.4.303");
    // The image carries PID-2, so the later find on PID-1 matches only the plan's study.
    image.set(DDict.dPixelData, new byte[100000]);
    DicomUtilities.save(image, mFolder.newFile("image.dcm").getPath());
    // The PACS gets DEST and STORE_PORT, so a move to DEST reaches this storescp.
    try (Dcmtk store = Dcmtk.server(STORE_PORT, "storescp", "-aet", "DEST", "-od", received.getPath(), "" + STORE_PORT);
        Dcmtk pacs = Dcmtk.pacs(PACS_PORT, mFolder.newFolder("pacs"), "DEST", STORE_PORT))
    {
      // execute returns 0 when the echo succeeds.
      assertEquals(0, new EchoSCUImpl("127.0.0.1", PACS_PORT, "QRSCP", "TESTSCU").execute());

      // The store is given the temporary root folder, which holds plan.dcm and image.dcm, and one
      // result per file is expected.
      MultiCStoreResult stored = new MultiCStoreSCUImpl("127.0.0.1", PACS_PORT, "QRSCP", "TESTSCU",
          new File[] { mFolder.getRoot() }, true).execute();
      assertEquals(2, stored.getItemResults().length);
      assertTrue(stored.getItemResults()[0].isSuccess());
      assertTrue(stored.getItemResults()[1].isSuccess());

      MultiCFindSCUImpl find = new MultiCFindSCUImpl("127.0.0.1", PACS_PORT, "QRSCP", "TESTSCU");
      // createAssociationRequest has to come before associate, and release ends the association
      // once the find is done.
      find.createAssociationRequest();
      find.associate();
      DicomObject keys = new DicomObject();
      keys.set(DDict.dQueryRetrieveLevel, "STUDY");
      // A null study UID is a return key: the match comes back with it filled in.
      keys.set(DDict.dStudyInstanceUID, null);
      keys.set(DDict.dPatientID, "PID-1");
      CFindItemResult[] matches = find.executeFind(keys).getResults();
      find.release();
      assertEquals(1, matches.length);
      assertEquals("1.2.826.0.1.3680043.2.1143.1", matches[0].getDataset().getS(DDict.dStudyInstanceUID));

      MultiCMoveSCUImpl move = new MultiCMoveSCUImpl("127.0.0.1", PACS_PORT, "QRSCP", "TESTSCU", "DEST");
      move.createAssociationRequest();
      move.associate();
      final List<CMoveItemResponse> responses = new ArrayList<CMoveItemResponse>();
      keys.set(DDict.dStudyInstanceUID, "1.2.826.0.1.3680043.2.1143.1");
      // The handler keeps every response, because only the last one carries the final status and
      // the sub-operation count.
      move.executeMove(keys, new MultiCMoveSCUHandler()
      {
        public void onResponseReceived(CMoveItemResponse pResponse)
        {
          responses.add(pResponse);
        }
      });
      move.release();
      CMoveItemResponse last = responses.get(responses.size() - 1);
      assertTrue(last.getStatusCode().isSuccess());
      // One completed sub-operation means the plan was the only instance moved; storescp then
      // writes a file whose name ends in the plan's SOP instance UID.
      assertEquals(1, last.getCompletedSuboperations());
      assertTrue(new File(received, "RPi.1.2.3.4.300").isFile());

      StorageCommitSCU commit = new StorageCommitSCU("127.0.0.1", PACS_PORT, "QRSCP", "TESTSCU");
      commit.createAssociationRequest();
      commit.associate();
      try
      {
        // dcmqrscp does not offer storage commitment, so the request must throw SCUException
        // saying "not accepted". The finally block releases the association on either outcome.
        commit.requestStorageCommitment("1.2.3.4.301", "1.2.840.10008.5.1.4.1.1.481.8", "1.2.3.4.300");
        fail("dcmqrscp does not accept storage commitment");
      }
      catch (SCUException e)
      {
        assertTrue(e.getMessage(), e.getMessage().contains("not accepted"));
      }
      finally
      {
        commit.release();
      }
    }
  }

  @Test
  public void findThroughAnAssociationIO() throws Exception
  {
    File file = mFolder.newFile("plan.dcm");
    DicomUtilities.save(TestPlans.ionPlan("1.2.3.4.310"), file.getPath());
    try (Dcmtk pacs = Dcmtk.pacs(PACS_PORT, mFolder.newFolder("pacs"), "DEST", STORE_PORT))
    {
      // Here the plan is stored with dcmtk's storescu, so only the find path runs through toolkit
      // code.
      assertEquals(0, Dcmtk.run("storescu", "-R", "-aec", "QRSCP", "127.0.0.1", "" + PACS_PORT, file.getPath()));
      Socket socket = new Socket("127.0.0.1", PACS_PORT);
      AssociationIO io = new AssociationIO(socket.getInputStream(), socket.getOutputStream());
      Request request = new Request();
      request.setCallingTitle("TESTSCU");
      request.setCalledTitle("QRSCP");
      // One presentation context, ID 1, is offered with a single transfer syntax; the CFindSCU
      // below uses the same context ID.
      request.setMaxPduSize(16384);
      request.addPresentationContext(1, SOPClass.StudyRootQueryRetrieveInformationModelFINDUID,
          new UIDEntry[] { TransferSyntax.ImplicitVRLittleEndianUID });
      io.write(request);
      ULServiceMessage answer = io.read();
      // The find is sent only after the reply has message type 1002.
      assertEquals(1002, answer.getMessageType());
      CFindSCU find = new CFindSCU(io, 1, SOPClass.StudyRootQueryRetrieveInformationModelFINDUID);
      DicomObject keys = new DicomObject();
      keys.set(DDict.dQueryRetrieveLevel, "STUDY");
      // A null PatientID is a return key, so the match reports the stored patient ID.
      keys.set(DDict.dPatientID, null);
      final List<String> statuses = new ArrayList<String>();
      // The handler records each callback in the order it arrives.
      Collection found = find.cfind(keys, 0, new CFindSCU.ResponseHandler()
      {
        public void pending(com.garberex.dicom.network.Dimse pDimse)
        {
          statuses.add("pending");
        }

        public void success(com.garberex.dicom.network.Dimse pDimse)
        {
          statuses.add("success");
        }

        public void failed(com.garberex.dicom.network.Dimse pDimse)
        {
          statuses.add("failed");
        }

        public void canceled(com.garberex.dicom.network.Dimse pDimse)
        {
          statuses.add("canceled");
        }
      });
      // The find and the socket are closed before the checks run.
      find.close();
      socket.close();
      assertEquals(1, found.size());
      assertEquals("PID-1", ((DicomObject) found.iterator().next()).getS(DDict.dPatientID));
      // C-FIND sends one pending response per match and then a final success, so one match gives
      // "[pending, success]".
      assertEquals("[pending, success]", statuses.toString());
    }
  }
}
