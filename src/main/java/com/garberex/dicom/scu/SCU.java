/*
 * Declares the life of a service class user: build or pass an association request, associate, then
 * release or abort. Cancellation and progress listeners apply across these phases.
 */
package com.garberex.dicom.scu;

import java.io.IOException;

/**
 * A service class user: associates with a remote AE, works and releases.
 */
public interface SCU {

	AssociationRequest createAssociationRequest() throws SCUException;

	AssociationResult associate() throws IOException, SCUException;

	AssociationResult associate(AssociationRequest associationRequest) throws IOException, SCUException;

	void release() throws IOException, SCUException;

	void abort(int source, int reason) throws IOException, SCUException;

	void cancel(boolean releaseFirst);

	boolean isCancelled();

	void addSCUProgressListener(SCUProgressListener listener);

	void removeSCUProgressListener(SCUProgressListener listener);
}
