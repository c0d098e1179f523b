package com.garberex.dicom.network;

/**
 * A message of the DICOM upper layer service: 1000 plus the PDU type, 1004 for a DIMSE message.
 */
public interface ULServiceMessage {

    /**
     * Follows the rule above, so PDU type 1 gives 1001.
     */
    int getMessageType();
}
