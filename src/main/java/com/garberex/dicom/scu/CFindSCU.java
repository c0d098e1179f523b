/*
 * Runs one C-FIND query over an association that is already negotiated and collects the matches.
 * cfind writes the request on the given presentation context. It then reads messages until
 * handleResponse reports a final status, passing each response to the caller's ResponseHandler and
 * keeping the data sets of pending responses. ccancelfind works only after cfind has written its
 * request; it sets the shared canceled flag so that later pending data sets are left out. close
 * releases the association after the queries are done.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.AssociationIO;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.DimseStatus;
import com.garberex.dicom.network.PduException;
import com.garberex.dicom.network.ReleaseRequest;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.log.JdtLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helper class for the C-FIND service of a SCU.
 */
public class CFindSCU {
	
	/**
	 * Callback told about responses in arrival order; for each response with a known status, one
	 * of these methods runs before cfind decides whether to keep reading.
	 */
	public interface ResponseHandler {
		
		void pending(Dimse dimse);
		
		void success(Dimse dimse);
		
		void failed(Dimse dimse);
		
		void canceled(Dimse dimse);
	}

	protected JdtLogger log = Jdt.getJdtLoggerFactory().getJdtLogger(CFindSCU.class);

	private AssociationIO association;

	private SOPClassUID sopClassUID;

	private int presentationContextId;

	/**
	 * Set only after the request has been written; ccancelfind builds the cancel command from it
	 * and refuses to run while it is null.
	 */
	private Command requestCommand = null;
	
	/**
	 * Reset at the start of each cfind and set by ccancelfind; handleResponse reads it to drop
	 * pending data sets and to log a cancel status that was not requested.
	 */
	private boolean canceled = false;


	/**
	 * Constructor.
	 */
	public CFindSCU(AssociationIO association, int presentationContextId, SOPClassUID sopClassUID) {
		this.association = association;
		this.presentationContextId = presentationContextId;
		this.sopClassUID = sopClassUID;
	}

	/**
	 * Get the underlying Association IO.
	 */
	public AssociationIO getAssociationIO() {
		return association;
	}

	/**
	 * Helper method for the main flow of a C-FIND request.
	 */
	public Collection cfind(DicomObject requestDataSet, int priority, ResponseHandler responseHandler) throws SCUException, DicomException, IOException {
		// Clearing the flag first keeps a cancel from an earlier query from hiding this query's
		// results.
		this.canceled = false;
		// write request
		Command request = Command.createCFindReq(SCUFactory.getMessageID(), sopClassUID.getConstant(), priority);
		Dimse requestDimse = new Dimse(presentationContextId, request, requestDataSet);
		association.write(requestDimse);
		this.requestCommand = request;

		// read response(s)
		List responseIdentifiers = new ArrayList();
		// Only a final response ends the loop normally; an abort, any other message type or an
		// exception from handleResponse ends it by throwing.
		while (true) {
			ULServiceMessage message = association.read();
			switch (message.getMessageType()) {
			case 1004:
				boolean complete = handleResponse(responseIdentifiers, (Dimse) message, responseHandler);
				if (complete) {
					// The list holds only data sets from pending responses, so it is empty when
					// the first response is already final; it is returned the same way after
					// failed, canceled and unknown statuses.
					return responseIdentifiers;
				}
				break;
			case 1007:
				log.error("abort received when expecting dimse: " + message);
				throw new SCUException("abort received when expecting dimse: " + message);
			default:
				log.error("unexpected pdu received when expecting dimse: " + message);
				throw new SCUException("unexpected pdu received when expecting dimse: " + message);
			}
		}
	}
	
	/**
	 * Helper method for canceling a C-FIND request.
	 */
	public void ccancelfind() throws SCUException, DicomException, IOException {

		if (this.requestCommand == null)  {
			log.error("error sending C-CANCEL-FIND: unable to cancel before C-FIND request has been sent");
			throw new SCUException("error sending C-CANCEL-FIND: unable to cancel before C-FIND request has been sent");
		}

		// The cancel command is derived from the stored request command and carries no data set.
		Command c = Command.createCCancel(this.requestCommand);
		Dimse cancelDimse = new Dimse(presentationContextId, c, null);
		association.write(cancelDimse);
		
		this.canceled = true;
		return;
	}
	

	/**
	 * Helper method for handling C-FIND response.
	 * 
	 * @param responseIdentifiers Collection for result appending
	 * @param replyDimse dimse object representing the response
	 * @return returns <code>true</code> when this dimse completes the response sequence
	 */
	private boolean handleResponse(List responseIdentifiers, Dimse replyDimse, ResponseHandler responseHandler) throws IOException, DicomException, SCUException {

		Command cmd = replyDimse.getCommand();
		// Any command type other than 32800 aborts the whole association before throwing, so the
		// association cannot be used afterwards.
		if (cmd.getCommandType() != 32800) {
			log.error("unexpected response command received: " + cmd.getCommandName() + ", aborting");
			association.write(new Abort(Abort.DICOM_UL_SERVICE_USER, Abort.REASON_NOT_SPECIFIED));
			throw new SCUException("unexpected response command received: " + cmd.getCommandName() + ", aborting");
		}

		DimseStatus dimseStatus = DimseStatus.fromCFindStatus(cmd.getStatus());

		if (dimseStatus.isSuccess()) {
			
			responseHandler.success(replyDimse);
			log.debug("received success C-FIND response");
			return true;

		} else if (dimseStatus.isPending()) {
			
			responseHandler.pending(replyDimse);

			// After a cancel, pending responses still reach the handler, but their data sets stay
			// out of the returned list.
			if(!this.canceled) {
				log.debug("received pending C-FIND response, adding response dataset to collection");
				responseIdentifiers.add(replyDimse.getDataSet());
			} else {
				log.debug("received pending C-FIND response when already canceled, omitting response dataset from collection");
			}			
			return false;

		} else if (dimseStatus.isFailed()) {

			responseHandler.failed(replyDimse);
			return true;			

		} else if(dimseStatus.isCancel()) {
			
			responseHandler.canceled(replyDimse);
			
			if (!this.canceled) {
				log.error("unexpected status of canceled in C-FIND response");
			}
			
			return true;
			
		} else if (dimseStatus.isUnknown()) {
			
			log.error("unknown status code returned for C-FIND: " + dimseStatus + ",aborting");
			association.write(new Abort(Abort.DICOM_UL_SERVICE_USER, Abort.REASON_NOT_SPECIFIED));
			// An unknown status writes an abort but still ends the query normally, so cfind
			// returns whatever it collected up to that point.
			return true;
		}
		
		log.error("internal error: code should not reach this point");
		throw new SCUException("internal error: code should not reach this point");
	}

	public void close() throws DicomException, IOException, PduException, SCUException {
		association.write(new ReleaseRequest());
		ULServiceMessage message = association.read();
		// Any reply type other than 1006 after the release request counts as a failure; the
		// association is not closed in any other way here.
		if (message.getMessageType() != 1006) {
			throw new SCUException("unexpected release response message: " + message.getMessageType());
		} 
	}
	
	
}
