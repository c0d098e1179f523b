package com.garberex.dicom.network;

/**
 * A protocol data unit of the DICOM upper layer, by its PDU type (see PduType).
 */
public interface Pdu {

    /**
     * Selects the encoding used for the PDU in PduFactory.
     */
    int getType();
}
