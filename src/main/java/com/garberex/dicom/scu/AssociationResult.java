package com.garberex.dicom.scu;

/**
 * The proposal of an SCU with the results of negotiation.
 */
public interface AssociationResult extends AssociationRequest {
}
