/*
 * Mutable presentation context that an SCU proposes. Its id can be renumbered after removals, and
 * its result is filled in from the acknowledge once negotiation is done.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TransferSyntaxUID;
import com.garberex.dicom.scu.SCUPresentationContext;

/**
 * Default implementation of SCUPresentationContext
 */
public class BasicPresentationContext implements SCUPresentationContext {

	private int presentationContextId;

	private SOPClassUID abstractSyntax;

	private TransferSyntaxUID transferSyntax;

	/**
	 * Stays -1 until setResult runs; isAccepted is true only for 0.
	 */
	private int result = -1;

	public BasicPresentationContext( int presentationContextId, SOPClassUID abstractSyntax, TransferSyntaxUID transferSyntax ) {
		this.presentationContextId = presentationContextId;
		this.abstractSyntax = abstractSyntax;
		this.transferSyntax = transferSyntax;
	}

	public int getPresentationContextId() {
		return presentationContextId;
	}

	public void setPresentationContextId( int presentationContextId) {
		this.presentationContextId = presentationContextId;
	}

	public SOPClassUID getAbstractSyntax() {
		return abstractSyntax;
	}

	public TransferSyntaxUID getTransferSyntax() {
		return transferSyntax;
	}

	public boolean isAccepted() {
		return result == 0;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * Equality covers the id and the result as well as both syntaxes, so a context no longer
	 * equals its earlier state after renumbering or after a result is set.
	 */
	public boolean equals( Object o ) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final BasicPresentationContext basicPresentationContext = (BasicPresentationContext) o;
		if (presentationContextId != basicPresentationContext.presentationContextId) {
			return false;
		}
		if (result != basicPresentationContext.result) {
			return false;
		}
		if (!abstractSyntax.equals(basicPresentationContext.abstractSyntax)) {
			return false;
		}
		if (!transferSyntax.equals(basicPresentationContext.transferSyntax)) {
			return false;
		}
		return true;
	}

	/**
	 * Combines the same four fields as equals, so the hash changes when the id or the result
	 * changes; a context should not be changed while it sits in a hash-based collection.
	 */
	public int hashCode() {
		int result1 = presentationContextId;
		result1 = 31 * result1 + abstractSyntax.hashCode();
		result1 = 31 * result1 + transferSyntax.hashCode();
		result1 = 31 * result1 + result;
		return result1;
	}
}
