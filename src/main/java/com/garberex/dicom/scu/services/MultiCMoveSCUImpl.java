/*
 * Runs a DICOM C-MOVE on an established association, asking the remote AE to send matching
 * instances to destinationAE, and reports each response to a handler. The association request
 * offers the chosen retrieve SOP class, study root by default, as presentation context 1.
 * executeMove sends one request on that context and reads replies until a response flags itself as
 * the last one. pendingCommand holds the request in flight while executeMove runs. cancel and
 * cancelMove read it under the object's lock to send a C-CANCEL, whose final reply the same read
 * loop consumes.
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
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.CMoveItemResponse;
import com.garberex.dicom.scu.MultiCMoveSCU;
import com.garberex.dicom.scu.MultiCMoveSCUHandler;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUFactory;
import com.garberex.log.JdtLogger;

import java.io.IOException;

public class MultiCMoveSCUImpl extends AbstractSCU implements MultiCMoveSCU {
	private final static JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(MultiCMoveSCUImpl.class);
	
	/**
	 * Retrieve model offered in the association and named in the request.
	 */
	private SOPClassUID sopClass;
	/**
	 * AE title the remote is asked to send instances to; it is passed unchanged into every C-MOVE
	 * request.
	 */
	private String destinationAE;
	
	/**
	 * Non-null only while executeMove is running; every access is synchronized on this object so
	 * cancelMove sees a consistent value.
	 */
	private Command pendingCommand;
	
	public MultiCMoveSCUImpl(String hostName, int port, String calledTitle, String callingTitle, String destinationAE) {
		this(hostName,port,calledTitle,callingTitle,destinationAE,SOPClass.StudyRootQueryRetrieveInformationModelMOVEUID);
	}
	
	public MultiCMoveSCUImpl(String hostName, int port, String calledTitle, String callingTitle, String destinationAE, SOPClassUID sopClass) {
		super(hostName,port,calledTitle,callingTitle);

		this.destinationAE=destinationAE;
		this.sopClass = sopClass;
	}
	
	/**
	 * The context id is hard-coded to 1, matching the id used by executeMove and cancelMove.
	 */
	@Override
	protected void configureRequest(BasicAssociationRequest req) {
		//add C-MOVE SOP class
		req.addPresentationContext(new BasicPresentationContext(1,sopClass,TransferSyntax.ImplicitVRLittleEndianUID));
	}
	
	/**
	 * Overloads default priority to 0 and, when no handler is given, use NoOpMoveHandler, so
	 * responses are processed but discarded.
	 */
	public void executeMove(DicomObject keys) throws IOException, SCUException {
		executeMove(keys,0,new NoOpMoveHandler());
	}
	
	public void executeMove(DicomObject keys, MultiCMoveSCUHandler handler) throws IOException, SCUException {
		executeMove(keys,0,handler);
	}
	
	public void executeMove(DicomObject keys, int priority) throws IOException, SCUException {
		executeMove(keys,priority,new NoOpMoveHandler());
	}
	
	/**
	 * Unlike C-FIND, nothing is collected here; callers learn about sub-operations only through
	 * the handler.
	 */
	public void executeMove(DicomObject keys, int priority, MultiCMoveSCUHandler handler) throws IOException, SCUException {
		try {
			//message id
			int messageID = SCUFactory.getMessageID();
			//make command
			synchronized(this) {
				pendingCommand = Command.createCMoveReq(
						messageID, 
						//sop class
						sopClass.getConstant(),
						//priority
						priority,
						//destination AE
						destinationAE
				);
			}
			
			Dimse dimse = new Dimse(1,pendingCommand,keys);
			startPhase(14);
			//send c-move command
			getAssociationIO().write(dimse);
			endPhase(14);
			
			//wait forever for pending responses with data
			while(true) {
				//wait for response
				ULServiceMessage msg;
				startPhase(15);
				msg = getAssociationIO().read();
				endPhase(15);
							
				switch(msg.getMessageType()) {
					//received dimse
					case 1004:
						// handleMoveResponse decides completion from the response's own
						// last-response flag, not from which status branch matched.
						if(handleMoveResponse((Dimse)msg,handler)) {
							//done processing
							return;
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
			throw new SCUException(e);
		} finally {
			synchronized(this) {
				// Cleared on every exit path, so a later cancelMove writes nothing.
				pendingCommand = null;
			}
		}
	}

	/**
	 * Sends a C-CANCEL that refers to the in-flight request without reading a reply; the remote's
	 * answer comes back through executeMove's loop. With nothing in flight, it returns at once.
	 */
	public void cancelMove() throws IOException, SCUException {
		synchronized(this) {
			try {
				if(pendingCommand == null)
					return;
					
				Command cancelMove = Command.createCCancel(pendingCommand);
				Dimse dimse = new Dimse(1,cancelMove,null);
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
				cancelMove();
			} catch(Exception e) {
				logger.debug("error cancelling c-move",e);
			}
		}
		super.cancel(cancelLive);
	}
	
	/**
	 * Returns true when the remote marks this response as the last one, which ends executeMove's
	 * loop.
	 */
	private boolean handleMoveResponse(Dimse dimse,MultiCMoveSCUHandler handler) throws IOException, DicomException, SCUException {
		Command command = dimse.getCommand();
		
		//TODO this should even be checked when reading from stream?
		//32801 is the C-MOVE response command type
		if(command.getCommandType() != 32801) {
			logger.error("unexpected response command received: " + 
					command.getCommandName() + ", aborting");
			// The association is aborted before throwing, so a mismatched command ends the
			// exchange.
			abort(Abort.DICOM_UL_SERVICE_USER,Abort.REASON_NOT_SPECIFIED);
			throw new SCUException("unexpected response command received: " + 
					command.getCommandName() + ", aborting");
		}
		
		BasicCMoveItemResponse itemResponse = new BasicCMoveItemResponse(dimse);
		// The handler receives every C-MOVE response, whatever its status and before it is
		// classified; the branches below only log.
		handler.onResponseReceived(itemResponse);
		
		if(itemResponse.getStatusCode().isSuccess()) {
			logger.debug("received success C-MOVE response");
		} else if(itemResponse.getStatusCode().isWarning()) {
			logger.debug("received warning C-MOVE response");
		} else if(itemResponse.getStatusCode().isPending()) {
			if(!isCancelled()) {
				logger.debug("received pending C-MOVE response");
			} else {
				logger.debug("received pending C-MOVE response when already cancelled");
			}
		} else if(itemResponse.getStatusCode().isFailed()) {
			logger.debug("received failed C-MOVE response");
		} else if(itemResponse.getStatusCode().isCancel()) {
			if(!isCancelled()) {
				logger.error("unexpected status of canceled in C-MOVE response");
			} else {
				logger.debug("received failed C-MOVE response");
			}
		} else {
			// An unrecognised status aborts the association but does not by itself end the loop;
			// the return value still comes from the last-response flag.
			logger.error("unknown status code returned for C-MOVE: " + itemResponse.getStatusCode().getCode() + ",aborting" );
			abort(Abort.DICOM_UL_SERVICE_USER,Abort.REASON_NOT_SPECIFIED);
		}
		
		return itemResponse.isLastReponse();
	}
	
	/**
	 * Default handler used by the overloads that take none.
	 */
	private class NoOpMoveHandler implements MultiCMoveSCUHandler {
		public void onResponseReceived(CMoveItemResponse response) {
		}
	}
}
