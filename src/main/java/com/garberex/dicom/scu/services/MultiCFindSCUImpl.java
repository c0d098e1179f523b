/*
 * Runs a DICOM C-FIND query on an established association and gathers the dataset of each pending
 * response. The association request offers the chosen query SOP class, study root by default, as
 * presentation context 1. executeFind sends the request on that context and reads replies until
 * handleFindResponse reports that the exchange is over. findCommand holds the request in flight
 * only while executeFind runs. cancel and cancelFind read it under the object's lock to send a
 * C-CANCEL, whose final response arrives through the same read loop.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.SOPClass;
import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TransferSyntax;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.DimseStatus;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.BasicMultiCFindSCUHandler;
import com.garberex.dicom.scu.MultiCFindResult;
import com.garberex.dicom.scu.MultiCFindSCU;
import com.garberex.dicom.scu.MultiCFindSCUHandler;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUFactory;
import com.garberex.log.JdtLogger;

import java.io.IOException;

public class MultiCFindSCUImpl extends AbstractSCU implements MultiCFindSCU {
	private final static JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(MultiCFindSCUImpl.class);
	
	/**
	 * Query model offered in the association and named in every request; fixed at construction.
	 */
	private SOPClassUID findSopClass;
	/**
	 * Non-null only between building the request and leaving executeFind; every access is
	 * synchronized on this object so cancelFind sees a consistent value.
	 */
	private Command findCommand;
	
	public MultiCFindSCUImpl(String hostName, int port, String calledTitle, String callingTitle) {
		this(hostName,port,calledTitle,callingTitle,SOPClass.StudyRootQueryRetrieveInformationModelFINDUID);
	}
	
	public MultiCFindSCUImpl(String hostName, int port, String calledTitle, String callingTitle, SOPClassUID sopClass) {
		super(hostName,port,calledTitle,callingTitle);
		
		findSopClass = sopClass;
	}
	
	/**
	 * The context id is hard-coded to 1, and both executeFind and cancelFind address their DIMSEs
	 * to id 1, so these must stay in step.
	 */
	@Override
	protected void configureRequest(BasicAssociationRequest req) {
		//add C-FIND SOP class
		req.addPresentationContext(
				new BasicPresentationContext(1,findSopClass,TransferSyntax.ImplicitVRLittleEndianUID)
		);
	}
	
	/**
	 * Convenience overloads default priority to 0 and, when no handler is given, use a
	 * BasicMultiCFindSCUHandler.
	 */
	public MultiCFindResult executeFind(DicomObject keys) throws IOException, SCUException {
		return executeFind(keys, 0, new BasicMultiCFindSCUHandler());
	}
	
	public MultiCFindResult executeFind(DicomObject keys, MultiCFindSCUHandler handler) throws IOException, SCUException {
		return executeFind(keys,0,handler);
	}
	
	public MultiCFindResult executeFind(DicomObject keys,int priority) throws IOException, SCUException {
		return executeFind(keys, priority, new BasicMultiCFindSCUHandler());
	}
	
	/**
	 * Returns when a success, failure, cancel or unknown status ends the exchange; an abort, an
	 * unexpected PDU or a non-C-FIND command throws instead.
	 */
	public MultiCFindResult executeFind(DicomObject keys, int priority, MultiCFindSCUHandler handler) throws IOException, SCUException {
		try {
			int messageID = SCUFactory.getMessageID();
			//make command
			synchronized(this) {
				findCommand = Command.createCFindReq(messageID, findSopClass.getConstant(), priority);
			}
			
			// The query keys travel as the dataset of the request DIMSE.
			Dimse dimse = new Dimse(1,findCommand,keys);
			startPhase(11);
			//send c-find command
			getAssociationIO().write(dimse);
			endPhase(11);
			
			
			
			//wait forever for pending responses with data
			BasicMultiCFindResult result = new BasicMultiCFindResult();
			// The loop has no timeout; it leaves only through a return from handleFindResponse or
			// an exception.
			while(true) {
				//wait for response
				ULServiceMessage msg;
				startPhase(12);
				msg = getAssociationIO().read();
				endPhase(12);
				
				switch(msg.getMessageType()) {
				//received dimse
				case 1004:
					// The returned result holds the pending items collected so far; final
					// responses go only to the handler.
					if(handleFindResponse(result,(Dimse)msg,handler)) {
						return result;
					}
					break;
				//received abort
				case 1007:
					logger.error("abort received when expecting dimse: " + msg);
					throw new SCUException("abort received when expecting dimse: " + msg);
				default:
					logger.error("unexpected pdu received when expecting dimse: " + msg);
					throw new SCUException("unexpected pdu received when expecting dimse: " + msg);
				}
			}
		} catch(DicomException e) {
			// DicomException is wrapped, while IOException from the association passes through
			// unchanged.
			throw new SCUException(e);
		} finally {
			synchronized(this) {
				// Cleared on every exit path, so a cancelFind issued afterwards does nothing.
				findCommand = null;
			}
		}
	}

	/**
	 * Sends a C-CANCEL that refers to the in-flight request but reads no reply; the remote's final
	 * response is consumed by the executeFind loop. With no query running, it returns without
	 * writing.
	 */
	public void cancelFind() throws IOException, SCUException {
		synchronized(this) {
			try {
				if(findCommand == null)
					return;
					
				Command cancelFind = Command.createCCancel(findCommand);
				Dimse dimse = new Dimse(1,cancelFind,null);
				startPhase(13);
				getAssociationIO().write(dimse);
				endPhase(13);
			} catch(DicomException e) {
				throw new SCUException(e);
			}
		}
	}
	
	@Override
	public synchronized void cancel(boolean cancelLive) {
		if(cancelLive) {
			try {
				cancelFind();
			} catch(Exception e) {
				logger.debug("error cancelling c-find",e);
			}
		}
		super.cancel(cancelLive);
	}
	
	/**
	 * Returns true when this response ends the exchange and false for pending responses, which
	 * keep executeFind reading.
	 */
	private boolean handleFindResponse(BasicMultiCFindResult result,Dimse dimse,MultiCFindSCUHandler handler) throws IOException, DicomException, SCUException {
		Command command = dimse.getCommand();
		
		//TODO this should even be checked when reading from stream?
		//32800 is the C-FIND response command type
		if(command.getCommandType() != 32800) {
			logger.error("unexpected response command received: " + 
					command.getCommandName() + ", aborting");
			// The association is aborted before throwing, so the caller never continues on a
			// connection whose message stream is out of step.
			abort(Abort.DICOM_UL_SERVICE_USER,Abort.REASON_NOT_SPECIFIED);
			throw new SCUException("unexpected response command received: " + 
					command.getCommandName() + ", aborting");
		}
		
		// The raw status word is mapped to categories; exactly one branch below should match.
		DimseStatus status = DimseStatus.fromCFindStatus(command.getStatus());
		BasicCFindItemResult itemResult = new BasicCFindItemResult(dimse);
		
		if(status.isSuccess()) {
			handler.successResponse(itemResult);
			logger.debug("received success C-FIND response");
			return true;
		} else if(status.isPending()) {
			// The handler sees every pending response, even after cancellation; only collecting it
			// into result depends on the cancel flag.
			handler.pendingResponse(itemResult);
			if(!isCancelled()) {
				logger.debug("received pending C-FIND response, adding response dataset to collection");			
				result.addResult(itemResult);
			} else {
				logger.debug("received pending C-FIND response when already canceled, omitting response dataset from collection");
			}
			return false;
		} else if(status.isFailed()) {
			// A failure ends the exchange without adding this response to result.
			handler.failedResponse(itemResult);
			return true;
		} else if(status.isCancel()) {
			// A cancel status is expected only after cancel was called, so otherwise it is logged
			// as an error, but the exchange still ends normally.
			handler.cancelledResponse(itemResult);
			if(!isCancelled()) {
				logger.error("unexpected status of canceled in C-FIND response");
			}
			return true;
		} else if(status.isUnknown()) {
			logger.error("unknown status code returned for C-FIND: " + status + ",aborting" );
			// The association is aborted, yet true is returned, so executeFind returns the partial
			// result instead of throwing.
			abort(Abort.DICOM_UL_SERVICE_USER,Abort.REASON_NOT_SPECIFIED);
			return true;
		} else {
			logger.error("internal error: code should not reach this point");
			throw new SCUException("internal error: code should not reach this point");
		}
	}
}
