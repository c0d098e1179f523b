/*
 * Performs a DICOM verification (C-ECHO) against a remote AE. The association request is given one
 * Verification presentation context in implicit VR little endian. execute creates the request,
 * associates, sends a single C-ECHO and returns the response status, then releases the association
 * whether or not those steps succeeded. executeEcho can also be called directly, but only once
 * association has succeeded.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.CEchoSCU;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUFactory;
import com.garberex.dicom.scu.SCUPresentationContext;

import java.io.IOException;

public class EchoSCUImpl extends AbstractSCU implements CEchoSCU {
	public EchoSCUImpl(String hostName, int port, String calledTitle, String callingTitle) {
		super(hostName,port,calledTitle,callingTitle);
	}
	
	/**
	 * The context id comes from the request rather than being fixed, so executeEcho finds the
	 * context again by SOP class and transfer syntax instead of assuming an id.
	 */
	@Override
	protected void configureRequest(BasicAssociationRequest req) {
		req.addPresentationContext(new BasicPresentationContext(
				req.nextContextId(),
				SOPClass.VerificationUID,
				TransferSyntax.ImplicitVRLittleEndianUID));
	}

	public int executeEcho() throws SCUException, IOException {
		checkNotCancelled();
		if(getAssociationResult()==null)
			throw new SCUException("SCU not associated");

		// Null means the association result holds no context for this SOP class and transfer
		// syntax pair; a context that exists but was rejected is caught by the next check.
		SCUPresentationContext ctx = getAssociationResult().getPresentationContext(
				SOPClass.VerificationUID,TransferSyntax.ImplicitVRLittleEndianUID);
		if (ctx==null)
			throw new SCUException("Verification SOP class was not negotiated");
		if(!ctx.isAccepted())
			throw new SCUException("Verification SOP class was not accepted by remote AE");
		
		try {
			Command m = Command.createCEchoReq(
					SCUFactory.getMessageID(),
					4097
				);
			// An echo carries only the command, so the dataset is null.
			Dimse dimse = new Dimse(ctx.getPresentationContextId(),m,null);
			startPhase(4);
			getAssociationIO().write(dimse);
			endPhase(4);

			ULServiceMessage ulMessage;
			startPhase(5);
			ulMessage = getAssociationIO().read();
			endPhase(5);
			// Any reply that is not a DIMSE, such as an abort, becomes an SCUException.
			if(!(ulMessage instanceof Dimse))
				throw new SCUException("unexpected pdu received: "+ ulMessage.getClass());
			Command command = ((Dimse)ulMessage).getCommand();
			// The raw status is returned without interpretation, so the caller decides what counts
			// as success.
			return command.getStatus();
		}
		catch(DicomException e) {
			// Only DicomException is wrapped here; IOException from reading or writing propagates
			// unchanged.
			throw new SCUException(e);
		}

	}
	
	public int execute() throws SCUException, IOException {
		
		try {
			createAssociationRequest();
			associate();
			return executeEcho();
		} finally {
			// Runs even when creating the request, associating or echoing throws, so a failed
			// attempt still calls release.
			release();
		}
	}
}
