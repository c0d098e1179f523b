package com.garberex.dicom.scu;

/**
 * What an SCU proposes: presentation contexts and the items to send in them.
 */
public interface AssociationRequest {

	/**
	 * These are the contexts proposed; each item names one of them to be sent in.
	 */
	SCUPresentationContext[] getPresentationContexts();

	AssociationItem[] getAssociationItems();
}
