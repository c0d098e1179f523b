/*
 * Sends a storage commitment push-model N-ACTION for a single SOP instance and logs the status of
 * the reply. The association offers only the Storage Commitment Push Model class in implicit VR
 * little endian. requestStorageCommitment needs that association already established and that
 * context accepted. The outcome is only logged and never returned to the caller.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.UID;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUFactory;
import com.garberex.dicom.scu.SCUPresentationContext;
import com.garberex.log.JdtLogger;

public class StorageCommitSCU extends AbstractSCU {
	private final static JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(StorageCommitSCU.class);
	
	public StorageCommitSCU(String hostName, int port, String calledTitle, String callingTitle) {
		super(hostName, port, calledTitle, callingTitle);
	}
	
	@Override
	protected void configureRequest(BasicAssociationRequest req) {
		// The context id comes from the request, so the send below uses the id found in the
		// association result.
		req.addPresentationContext(new BasicPresentationContext(req.nextContextId(),SOPClass.StorageCommitmentPushModelUID,TransferSyntax.ImplicitVRLittleEndianUID));
	}
	
	/**
	 * The value of tsUID is written as the transaction UID of the request. The instance to commit
	 * is identified by sopClassUID and sopInstanceUID.
	 */
	public void requestStorageCommitment(String tsUID,String sopClassUID,String sopInstanceUID) throws SCUException {
		checkNotCancelled();
		if(getAssociationResult()==null)
			throw new SCUException("SCU not associated");

		SCUPresentationContext ctx = getAssociationResult().getPresentationContext(
			SOPClass.StorageCommitmentPushModelUID,TransferSyntax.ImplicitVRLittleEndianUID);
		if (ctx==null)
			throw new SCUException("Storage Commitment SOP class was not negotiated");
		if(!ctx.isAccepted())
			throw new SCUException("Storage Commitment SOP class was not accepted by remote AE");

		try {
			Command evtRepMsg = Command.createNEventReportReq(SCUFactory.getMessageID(),4100,UID.getUIDEntry(16385).getValue(),1,true);

			Command actionMsg = Command.createNActionReq(SCUFactory.getMessageID(),4100,UID.getUIDEntry(16385).getValue(),1,true);
		
			// The dataset holds the transaction UID and a referenced SOP sequence whose single
			// item names the instance to commit.
			DicomObject data = new DicomObject();
			data.set(DDict.dTransactionUID,tsUID);
			DicomObject item = new DicomObject();
			item.set(DDict.dReferencedSOPClassUID,sopClassUID);
			item.set(DDict.dReferencedSOPInstanceUID,sopInstanceUID);
			data.set(DDict.dReferencedSOPSequence,item);
		
			// Addressed to the negotiated context's id and not to a fixed one.
			Dimse dimse = new Dimse(ctx.getPresentationContextId(),actionMsg,data);
			getAssociationIO().write(dimse);
			ULServiceMessage ulMessage;

			// Only one reply is read; it is expected to be the DIMSE response to the action.
			ulMessage = getAssociationIO().read();

			// Any non-DIMSE reply, such as an abort, raises an exception.
			if(!(ulMessage instanceof Dimse))
				throw new SCUException("unexpected pdu received: "+ ulMessage.getClass());
			Command command = ((Dimse)ulMessage).getCommand();
			// The status is only logged; the method returns normally whatever its value.
			logger.info("response status: " + command.getStatus());

		} catch(Exception e) {
			// Every failure, including the SCUException thrown just above, is wrapped again, which
			// is why no IOException is declared.
			throw new SCUException(e);
		}
	
	}
}
