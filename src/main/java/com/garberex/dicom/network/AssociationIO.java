/*
 * Moves upper-layer messages between a peer's input and output streams. read() turns each incoming
 * PDU into a message, while write() sends association PDUs through PduWriter and DIMSE messages
 * through DimseWriter. Both directions record the association acknowledge and look up presentation
 * contexts in it, so DIMSE traffic works only after an acknowledge has passed through read or
 * write on the same instance. The maximum PDU size taken from the peer's request or acknowledge is
 * used when sending, unless a local limit has been set.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DicomException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for reading and writing PDUs to and from an Association.
 */
public class AssociationIO
{
  private InputStream inputStream;
  private PduInputStream byteReader;
  private PDataReader pdataReader;
  private OutputStream outputStream;
  private PduWriter pduWriter;
  private DimseWriter dimseWriter;
  /**
   * -1 means no local limit, and write then falls back to peerMaxPduLength.
   */
  private int maxPduLength = -1;
  private int peerMaxPduLength = -1;
  private boolean writeSeqUndefLength = true;
  private boolean writeGroupLengths = true;
  private boolean separateDataPDU = true;
  /**
   * The last acknowledge that was read or written; its presentation contexts supply the transfer
   * syntax for every DIMSE in either direction.
   */
  private Acknowledge acknowledge;

  public AssociationIO(InputStream in, OutputStream out)
  {
      inputStream = in;
      outputStream = out;
      // The readers are chained, so PDataReader consumes the same PDU stream that read() pulls
      // PDUs from.
      byteReader = new PduInputStream(inputStream);
      pdataReader = new PDataReader(byteReader);
      pduWriter = new PduWriter(outputStream);
      dimseWriter = new DimseWriter(outputStream);
  }

  public ULServiceMessage read() throws IOException, PduException,
					AbortException, DicomException
  {
      Pdu pdu = byteReader.readPdu();
      // type 1: associate request, type 2: associate acknowledge, type 4: P-DATA-TF
      if(pdu.getType() == PduType.ASSOCIATE_RQ)
	  peerMaxPduLength = ((Request)pdu).getMaxPduSize();
      else if(pdu.getType() == PduType.ASSOCIATE_AC) {
	  peerMaxPduLength = ((Acknowledge)pdu).getMaxPduSize();
          this.acknowledge = (Acknowledge)pdu;
      }
      // Association PDUs go back to the caller unchanged; only P-DATA-TF PDUs are assembled into a
      // DIMSE.
      if(pdu.getType() != PduType.DATA_TF)
          return (ULServiceMessage)pdu;
      ULServiceMessage msg = pdataReader.readDimse((PDataTF)pdu);
      // Only a DIMSE message can be expected here:
      if(msg.getMessageType() != 1004)
          throw new PduException("unexpected pdu received: " + msg);
      Dimse dimse = (Dimse)msg;
      // Needs acknowledge to have been set by an earlier read or write; a context whose result is
      // nonzero was not accepted and is refused.
      PresentationContext pres = acknowledge.findPresentationContext(dimse.getPresentationContextId());
      if(pres == null)
          throw new PduException("received Dimse refers to unknown presentation context ID: " + dimse.getPresentationContextId());
      if(pres.getResult() != 0)
          throw new PduException("received Dimse refers to presentation context ID with different status than ACCEPTED");
      // Dimse parses its data set lazily, so the accepted syntax must be set before the caller
      // asks for it.
      dimse.setDatasetTransferSyntax(pres.getAcceptedTS().getConstant());
      return (ULServiceMessage)dimse;
  }

  public void write(ULServiceMessage msg) throws IOException, PduException,
						DicomException
  {
      // message type 1002: associate acknowledge, 1004: DIMSE
      if(msg.getMessageType() == 1002)
          acknowledge = (Acknowledge)msg;
      if(msg.getMessageType() != 1004) {
	  pduWriter.writePdu((Pdu)msg);
	  return;
      }
      Dimse dimse = (Dimse)msg;
      PresentationContext pres = acknowledge.findPresentationContext(dimse.getPresentationContextId());
      if(pres == null)
          throw new PduException("no presentation context found in Acknowledge with pc id: " + dimse.getPresentationContextId());
      if(pres.getResult() != 0)
          throw new PduException("presentation context specified in Dimse does not have status ACCEPTED");
      // The local limit wins when set; for example, maxPduLength -1 with a peer size of 0 gives 0,
      // which is then replaced by 16384.
      int maxPduSize = (maxPduLength == -1) ? peerMaxPduLength : maxPduLength;
      if(maxPduSize == 0)
          maxPduSize = 16384;
      dimseWriter.send((Dimse)msg, maxPduSize, writeSeqUndefLength, separateDataPDU, pres.getAcceptedTS().getConstant(), writeGroupLengths);
  }

  public boolean isSeparateDataPDU()
  {
      return separateDataPDU;
  }

  public void setSeparateDataPDU(boolean b)
  {
      separateDataPDU = b;
  }

  public boolean isWriteSeqUndefLength()
  {
      return writeSeqUndefLength;
  }

  public void setWriteSeqUndefLength(boolean b)
  {
      writeSeqUndefLength = b;
  }

  public int getMaxPduLength()
  {
    return maxPduLength;
  }

  public void setMaxPduLength(int i)
  {
    // Zero passes this check and later makes write use 16384; once any value is set, the peer's
    // size is no longer consulted, because -1 cannot be set again.
    if (i < 0) {
      throw new IllegalArgumentException("length must be > 0");
    }
    maxPduLength = i;
  }

  public void addProgressListener(ProgressListener pl)
  {
      dimseWriter.addListener(pl);
  }

  public void removeProgressListener(ProgressListener pl)
  {
      dimseWriter.removeListener(pl);
  }

  public boolean isWriteGroupLengths() {
    return writeGroupLengths;
  }
  
  public void setWriteGroupLengths(boolean writeGroupLengths) {
    this.writeGroupLengths = writeGroupLengths;
  }
  
}
