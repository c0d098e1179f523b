/*
 * Maps a PDU type code from PduType to one of seven Pdu2 instances, each created once when the
 * class loads.
 */
package com.garberex.dicom.network;

class PduFactory {

  /**
   * These instances are static and reused. Every call with the same type returns the same object,
   * so all callers share it.
   */
  private static final AssociateRequestPdu2 associateRequestPdu = new AssociateRequestPdu2();
  private static final AssociateAcceptPdu associateAcceptPdu = new AssociateAcceptPdu();
  private static final AssociateRejectPdu associateRejectPdu = new AssociateRejectPdu();
  private static final AbortPdu2 abortPdu = new AbortPdu2();
  private static final DataTfPdu dataTfPdu = new DataTfPdu();
  private static final ReleaseRequestPdu releaseRequestPdu = new ReleaseRequestPdu();
  private static final ReleaseResponsePdu releaseResponsePdu = new ReleaseResponsePdu();

  /**
   * The factory method that depending on the type parameter returns the right
   * Pdu2.
   */
  public static final Pdu2 getPdu(int type) throws PduException {
    switch (type) {
      case PduType.ABORT:
        return abortPdu;
      case PduType.ASSOCIATE_AC:
        return associateAcceptPdu;
      case PduType.ASSOCIATE_RJ:
        return associateRejectPdu;
      case PduType.ASSOCIATE_RQ:
        return associateRequestPdu;
      case PduType.DATA_TF:
        return dataTfPdu;
      case PduType.RELEASE_RP:
        return releaseResponsePdu;
      case PduType.RELEASE_RQ:
        return releaseRequestPdu;
      // Any code outside 1 to 7, for example 0 or 8, raises PduException rather than returning
      // null.
      default:
        throw new PduException("Unknown pdu type: " + type);
    }
  }
}
