package com.garberex.dicom.scu;

import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TransferSyntaxUID;

/**
 * A presentation context an SCU proposes, and its result once negotiated.
 */
public interface SCUPresentationContext {

	/**
	 * Links this context to its result in the acceptor's answer.
	 */
	int getPresentationContextId();

	SOPClassUID getAbstractSyntax();

	TransferSyntaxUID getTransferSyntax();

	boolean isAccepted();
}
