/*
 * Stateless message that reports the RELEASE_RP PDU type and its own message type code.
 */
package com.garberex.dicom.network;

public class ReleaseResponse implements Pdu, ULServiceMessage {

  public int getType() {
    return PduType.RELEASE_RP;
  }

  public int getMessageType() {
    return 1006;
  }
}
