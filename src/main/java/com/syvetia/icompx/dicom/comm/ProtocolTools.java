/*
 * Opens, uses and releases DICOM associations from the client side, on top of the imported DICOM
 * network library. negociateAssociation connects a TCP socket, proposes presentation contexts and
 * returns the association together with its socket. The store and move wrappers each open an
 * association, run one exchange, then call releaseAssociation. The lower-level overloads, and
 * every N-GET, N-CREATE, N-SET and N-DELETE method, work on an association the caller already
 * holds, so several operations can share one connection. After each send, peek() must return 10
 * (the value getAssociationStatusDescription names PDATA_PDU) before a response command is read;
 * failures become null, integer codes or exceptions depending on the method.
 */
package com.syvetia.icompx.dicom.comm;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DDictBase;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.IllegalValueException;
import com.garberex.dicom.TagValue;
import com.garberex.dicom.UID;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.Acknowledge;
import com.garberex.dicom.network.Association;
import com.garberex.dicom.network.DimseUtil;
import com.garberex.dicom.network.Reject;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.Response;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Final with a private constructor, so the class is used only through its static methods.
 */
public final class ProtocolTools implements CommandStatuses {
	/**
	 * Logger for component
	 */
    protected static final Logger LOGGER = Logger.getLogger();
	
	/**
	 * Maximum PDU size written into every association request that negociateAssociation builds.
	 */
	private static final int MAX_PDU_SIZE = 32768;

	/**
	 * <p>
	 * Private constructor for utilities class
	 * </p>
	 */
	private ProtocolTools() {}
	
	/**
	 * Single-context form: the abstract syntax becomes a one-element array and the transfer
	 * syntaxes become its only row, so the peer is offered exactly one presentation context.
	 */
	public static Vector negociateAssociation(String pCallingTitle, String pCalledTitle, String pHost, int pPort, int pAbstractSyntax, int[] pTransferSyntaxes, String pImplementationClassUID) {
		return negociateAssociation(pCallingTitle, pCalledTitle, pHost, pPort, new int[] { pAbstractSyntax } , new int[][] { pTransferSyntaxes }, pImplementationClassUID);
	}
	
	/**
	 * <p>
	 * Establises an association.
	 * </p>
	 * 
	 * @param pCallingTitle
	 *            the calling title.
	 * @param pCalledTitle
	 *            the called title.
	 * @param pHost
	 *            the host on which to established connection.
	 * @param pPort
	 *            the port to use when establishing connection.
	 * @param pAbstractSyntaxes
	 *            the Abstract Syntaxes to use.
	 * @param pTransferSyntaxes
	 *            the candidate Transfer Syntaxes for each Abstract Syntax.
	 * @param pImplementationClassUID
	 *            the ImplementationClassUID or null if don't care.
	 * @return an vector containing the association and the socket to access it or null if something went wrong.
	 */
	public static Vector negociateAssociation(String pCallingTitle, String pCalledTitle, String pHost, int pPort, int[] pAbstractSyntaxes, int[][] pTransferSyntaxes, String pImplementationClassUID) {
		LOGGER.debug("negociateAssociation(callingTitle:%s, calledTitle:%s, host:%s, port:%d, implementationClassUID:%s)", pCallingTitle, pCalledTitle, pHost, pPort, pImplementationClassUID);
		
		// Created before the try so that the cleanup after the catch can close it on any failure,
		// including a connect timeout or a refused association.
		Socket socket = new Socket();
		
		try {			
			LOGGER.info("Connecting to " + pHost + " on port " + pPort + "...");
			
			// The timeout is 5000 ms; a timeout or refused connection is caught below, logged, and
			// the method returns null.
			socket.connect(new InetSocketAddress(pHost, pPort), 5000);
			
			LOGGER.debug("Connected to " + pHost + " on port " + pPort);
			
			// The association is built on the socket's streams, so the socket is returned
			// alongside it and must stay open until the association is released.
			final Association association = new Association(socket.getInputStream(), socket.getOutputStream());			
			if (pImplementationClassUID != null) {
				association.setImplementationClassUID(pImplementationClassUID);
			}
			
			final Request request = new Request();
			final int nbPresentationContext = pAbstractSyntaxes.length;
			// This throw is inside the try, so a length mismatch is caught below and ends as a
			// logged error and a null return, not an exception to the caller.
			if (nbPresentationContext != pTransferSyntaxes.length) {
				throw new IllegalArgumentException(String.format("Size mismatch between Abstract Syntax vector (%d) and Transfer Syntax vector (%d)", nbPresentationContext, pTransferSyntaxes.length));
			} 
			// Entry i pairs abstract syntax i with transfer-syntax row i; for example {4097,
			// model} with {{8193},{8193}} yields two contexts, each offering the single transfer
			// syntax 8193.
			for (int index = 0; index < nbPresentationContext; index++) {
				request.addPresentationContext(pAbstractSyntaxes[index], pTransferSyntaxes[index]);
			}
			request.setCallingTitle(pCallingTitle);
			request.setCalledTitle(pCalledTitle);

			request.setMaxPduSize(MAX_PDU_SIZE);
			association.sendAssociateRequest(request);
            LOGGER.debug("Sent association request: %s.", request);
            
            // Blocks until the peer answers the request sent just above.
            final Response response = association.receiveAssociateResponse();
            LOGGER.debug("Received association response: %s.", response);
            // Every non-Acknowledge outcome is turned into a DicomException that the method's own
            // catch handles, so callers only ever see null. Only the Reject branch writes a
            // release response before throwing.
            if (!(response instanceof Acknowledge)) {
            	LOGGER.error("Failed to negotiate association from CallingTitle:" +pCallingTitle + " to calledTitle:" + pCalledTitle + " on host:" + pHost + " and port:" + pPort + " (implemenationClassUID:" + pImplementationClassUID + ")");
            	if (response instanceof Reject) {
		            association.sendReleaseResponse();
	            	throw new DicomException("Association rejected by peer.");
            	} else if (response instanceof Abort) {
	            	throw new DicomException("Association aborted by peer.");
            	} else {
	            	throw new DicomException("Unknown association response.");
            	}
            } else {
            	LOGGER.debug("Association accepted by peer.");
            }
            
            // Fixed layout: index 0 holds the Association and index 1 the Socket; every caller in
            // this class casts elementAt(0) and elementAt(1) in that order.
            Vector answer = new Vector(2);
            answer.add(0, association);
            answer.add(1, socket);
            
            return answer;
		} catch (Exception e) {
			LOGGER.error("Error during association negotiation.", e);
		}
		
		// Reached only on the failure path, because the success path returns from inside the try.
		try {
			socket.close();
		} catch (IOException exc) {
			LOGGER.error("Problem closing socket", exc);
		}		
		
		return null;
	}
	
	/**
	 * Sends a release request and waits for the peer's response. Errors there are logged and
	 * swallowed so that the socket close below is still attempted. A null socket is skipped; a
	 * null association fails inside the first try and is only logged.
	 */
	public static void releaseAssociation(Association pAssociation, Socket pSocket) {
		LOGGER.debug("releaseAssociation()");
		try{
	        pAssociation.sendReleaseRequest();
	        pAssociation.receiveReleaseResponse();
		} catch (Exception e) {
			LOGGER.error("Error when releasing association.", e);
		}
		
		try{
			if (pSocket != null) {
				pSocket.close();
			}
		} catch (Exception e) {
			LOGGER.error("Error when releasing association.", e);
		}
	}
	
	/**
	 * Associates a socket with an association and sends a reject to the peer.
	 * 
	 * @param pSocket the socket participating in the association.
	 * @param pResult the result to include in the reject.
	 * @param pSource the source to include in the reject.
	 * @param pReason the reason to include in the reject.
	 * @return true if the reject was sent, false otherwise.
	 */
	public static boolean sendAssociationReject(Socket pSocket, int pResult, int pSource, int pReason) {
		InputStream in;
		OutputStream out;
		try {
			in = pSocket.getInputStream();
			out = pSocket.getOutputStream();
		} catch (IOException exc) {
			LOGGER.error("Unable to send association reject - socket not available.", exc);
			return false;
		}
		
		// The Association is created only to write the reject PDU over the socket's streams; the
		// socket stays open, and the caller remains responsible for closing it.
		final Association association = new Association(in, out);
		final Reject reject = new Reject(pResult, pSource, pReason);
		
		try {
			association.sendAssociateResponse(reject);
			return true;
		} catch (IOException exc) {
			LOGGER.error("Unable to send association reject - socket not available.", exc);
			return false;
		} catch (IllegalValueException exc) {
			LOGGER.error("Unable to send association reject.", exc);
			return false;
		}
	}
	
	/**
	 * Returns null instead of throwing when the port cannot be bound, so callers must check the
	 * result before accepting connections.
	 */
	public static ServerSocket initServerSocket(int pPort) {
		ServerSocket socket;
		
		try {
			socket = new ServerSocket(pPort);
		} catch (IOException exc) {
			LOGGER.error("ServerSocket not initialized - Might be because Server is already running.", exc);
			return null;
		}
		
		LOGGER.info("Server socket initialized on port %d.", pPort);
		return socket;
	}
	
	/**
	 * Sends dataset over socket and returns status code.
	 * @param pData The data to send.
	 * @param pCallingTitle the calling title.
	 * @param pCalledTitle the called title.
	 * @param pHost the host on which to established connection.
	 * @param pPort the port to use when establishing connection.
	 * @return the remote status.
	 */
	public static StorageResult sendStoreRequest(DicomObject pData, String pCallingTitle, String pCalledTitle, String pHost, int pPort, String pImplementationClassUID) {
		// Declared outside the try so the finally block can close the socket on every exit after
		// negotiation, including a normal return where releaseAssociation has already closed it.
		Socket socket = null;
		try {
			int abstractSyntax;
			try {
				//Establish agreed syntax SOPclass UID
				final UIDEntry abstractSyntaxID = UID.getUIDEntry(pData.getS(DDict.dSOPClassUID));
				abstractSyntax = abstractSyntaxID.getConstant();
			} catch (Exception e) {
				LOGGER.error("Failed to identify abstract syntax.", e);
				return null;
			}
			
			// Offers one presentation context: the dataset's own SOP class with transfer syntax
			// 8193 only. A null answer gives a null result, so null covers both lookup and
			// negotiation failures, while problems after connecting come back as a StorageResult.
			final Vector answer = negociateAssociation(pCallingTitle, pCalledTitle, pHost, pPort, abstractSyntax, new int[] { 8193 }, pImplementationClassUID);
			if (answer == null) {
				return null;
			}

			final Association association = (Association) answer.elementAt(0);
			socket = (Socket) answer.elementAt(1);
			
			// The inner overload catches its own exceptions, so the release below runs whether the
			// store succeeded or failed.
			final StorageResult result = sendStoreRequest(association, pData, abstractSyntax, pCalledTitle);
			
			releaseAssociation(association, socket);
			
			return result;
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (IOException ioe) {
				LOGGER.error("Error: cannot close socket.", ioe);
			}
		}
	}
	
	/**
	 * Runs one C-STORE on an existing association and turns the response command into a
	 * StorageResult. The message id is fixed at 1, the priority at 0 and the move id at "1", so
	 * every store sent through this method carries the same ids.
	 */
	public static StorageResult sendStoreRequest(Association pAssociation, DicomObject pData, int pSopClassUID, String pCalledTitle) {
		LOGGER.debug("Store(%s, %s, %s)", pAssociation, pData, pCalledTitle);
		// A null dataset returns null without any network traffic, unlike the protocol failures
		// below, which return a StorageResult.
		if (pData == null) {
			return null;
		}
		
		//Send store request
		int messageId = 1;
		String moveId = "1";
		int priority = 0;
		try{
	        DicomObject request = DimseUtil.createStoreRequest(new Integer(messageId), new Integer(pSopClassUID), new Integer(priority), pData.getS(DDict.dSOPInstanceUID), pCalledTitle, moveId);
	   		pAssociation.send(pSopClassUID, request, pData);
	   
	   		// The peeked value only feeds the debug log; the response command is read whatever it
	   		// is.
	   		int status = pAssociation.peek();
	        LOGGER.debug("Store status : %s.", getAssociationStatusDescription(status));
	        
	        DicomObject command = pAssociation.receiveCommand();
	        if (command == null) {
	        	LOGGER.debug("COMMAND NOT FOUND???");
	        	// A missing response command is reported as CANNOT_UNDERSTAND (49152) rather than
	        	// as null.
	        	return new StorageResult(StorageResult.CANNOT_UNDERSTAND, "Protocol mismatch - command not found");
	        } 
	        
	        LOGGER.debug("Command received : %s.", DicomUtilities.dump(command));
	        
	        // Status and error comment are copied straight from the response. Only 0 is logged as
	        // success; any other value, for example the warning 45056, is logged as a rejection
	        // but still returned unchanged.
	        StorageResult result = new StorageResult(command.getI(DDict.dStatus), command.getS(DDict.dErrorComment));
	        if (result.getStatus() == 0) {
	        	LOGGER.info("Data sent successfully.");
	        } else {
	        	LOGGER.error("Data rejected : %s.", command.get(DDict.dErrorComment));
	        }
	        
	        return result;
		} catch (Exception e) {
	        String msg = "Error when sending request - " + e; 
	        LOGGER.error(msg, e);
	        // Any exception becomes a CANNOT_UNDERSTAND result whose comment carries the exception
	        // text.
	        return new StorageResult(StorageResult.CANNOT_UNDERSTAND, msg);
		}
	}
	
	public static int sendMoveRequest(String pCallingTitle, String pCalledTitle, String pHost, int pPort, String pImplementationClassUID, int pQRSOPModel, String pPatientID, String pStudyInstanceUID, String pSeriesInstanceUID, String pSOPInstanceUID, String pMoveDestination, int pSopClassUid, String pQueryRetrieveLevel, int pMessageId, int pPriority) {
		LOGGER.debug("sendMove(CallingTitle: %s, CalledTitle : %s, Host: %s, Port: %d, ImplementationClassUID: %s, QueryRetrieveSOPModel: %d) ##################################################", pCallingTitle, pCalledTitle, pHost, pPort, pImplementationClassUID, pQRSOPModel);
		
		// Offers two contexts, 4097 and the caller's query/retrieve model, each with transfer
		// syntax 8193 only.
		int[] abstractSyntaxes = new int[] { 4097, pQRSOPModel };
		int[][] transferSyntaxes = new int[][] { {8193}, {8193} };
		
		final Vector answer = negociateAssociation(pCallingTitle, pCalledTitle, pHost, pPort, abstractSyntaxes, transferSyntaxes, pImplementationClassUID);
		if (answer == null) {
			// Negotiation failure is reported as 272, separate from the 49152 the inner overloads
			// return for failures after connecting.
			return 272;
		}

		final Association association = (Association) answer.elementAt(0);
		final Socket socket = (Socket) answer.elementAt(1);
		
		try {
			return sendMoveRequest(association, pPatientID, pStudyInstanceUID, pSeriesInstanceUID, pSOPInstanceUID, pMoveDestination, pSopClassUid, pQueryRetrieveLevel, pMessageId, pPriority);
		} finally {
			// The finally block releases the association and closes the socket once the move
			// status has been computed, however the inner call ends.
			releaseAssociation(association, socket);
		}
	}

	
	/**
	 * Builds the C-MOVE identifier from the individual keys and delegates to the criteria-based
	 * overload. If any attribute cannot be set, it returns 49152 and sends nothing.
	 */
	public static int sendMoveRequest(Association pAssociation, String pPatientID, String pStudyInstanceUID, String pSeriesInstanceUID, String pSOPInstanceUID, String pMoveDestination, int pSopClassUid, String pQueryRetrieveLevel, int pMessageId, int pPriority) {
		DicomObject searchCriteria = new DicomObject();

		try {
			searchCriteria.set(DDict.dQueryRetrieveLevel, pQueryRetrieveLevel);
			searchCriteria.set(DDict.dSOPInstanceUID, pSOPInstanceUID);
	        searchCriteria.set(DDict.dSeriesInstanceUID, pSeriesInstanceUID);
	        searchCriteria.set(DDict.dStudyInstanceUID, pStudyInstanceUID);
	        //Place empty tags
	        searchCriteria.set(DDict.dReferencedSOPClassUID, null);
	        searchCriteria.set(DDict.dReferencedSOPInstanceUID, null);
	        searchCriteria.set(DDict.dReferencedBeamNumber, null);
        	searchCriteria.set(DDict.dPatientID, pPatientID);
		} catch (Exception e) {
			LOGGER.error("Error while building search criteria for C-MOVE request.", e);
			return 49152;
		}
		
		return sendMoveRequest(pAssociation, searchCriteria, pMoveDestination, pSopClassUid, pMessageId, pPriority);
	}
	
	/**
	 * Sends request to move a DICOM object from connected PACS to
	 * another PACS.
	 * @param pCallingTitle
	 * @param pCalledTitle
	 * @param pHost
	 * @param pPort
	 * @param pImplementationClassUID
	 * @param pQRSOPModel
	 * @param pCriteria set of attributes as search criteria
	 * @param pMoveDestination the second PACS to which files should be moved
	 * @return The status of the response
	 */
	public static int sendMoveRequest(String pCallingTitle, String pCalledTitle, String pHost, int pPort, String pImplementationClassUID, int pQRSOPModel, DicomObject pCriteria, String pMoveDestination, int pSopClassUid, int pMessageId, int pPriority) {
		LOGGER.debug("sendMove(CallingTitle: %s, CalledTitle: %s, Host: %s, Port: %d, ImplementationClassUID: %s) ##################################################", pCallingTitle, pCalledTitle, pHost, pPort, pImplementationClassUID);
		
		// Same two contexts as the key-based wrapper; only the identifier comes ready-made from
		// the caller.
		int[] abstractSyntaxes = new int[] { 4097, pQRSOPModel };
		int[][] transferSyntaxes = new int[][] { {8193}, {8193} };
		
		final Vector answer = negociateAssociation(pCallingTitle, pCalledTitle, pHost, pPort, abstractSyntaxes, transferSyntaxes, pImplementationClassUID);
		if (answer == null) {
			return 272;
		}

		final Association association = (Association) answer.elementAt(0);
		final Socket socket = (Socket) answer.elementAt(1);
		
		try {
			return sendMoveRequest(association, pCriteria, pMoveDestination, pSopClassUid, pMessageId, pPriority);
		} finally {
			releaseAssociation(association, socket);
		}
	}
	
	/**
	 * Sends a C-MOVE on an existing association and reads responses until a final one arrives.
	 * Every failure, including an exception, is reduced to 49152, so the caller cannot tell
	 * transport errors from an unfinished exchange.
	 */
	public static int sendMoveRequest(Association pAssociation, DicomObject pCriteria, String pMoveDestination, int pSopClassUid, int pMessageId, int pPriority) {
		LOGGER.debug("sendMove(CRITERIA:%s%s, %d, %d, %d) ##################################################", DicomUtilities.dump(pCriteria), pMoveDestination, pSopClassUid, pMessageId, pPriority);
		try{				
			//Send move request
			DicomObject query = DimseUtil.createMoveRequest(new Integer(pMessageId), new Integer(pSopClassUid), new Integer(pPriority), pMoveDestination);
			LOGGER.debug("About to send C-MOVE Query : %s - Search Criteria : %s", DicomUtilities.dump(query), DicomUtilities.dump(pCriteria));
	        // The criteria go out as the data set that follows the move command.
	        pAssociation.send(pSopClassUid, query, pCriteria);
	        
	        int connectionStatus = pAssociation.peek();
	        LOGGER.debug("Association status = %s", getAssociationStatusDescription(connectionStatus));

	        //receive incoming C-Store command sets from
	        //remote DICOM application (SCP)
	        while (connectionStatus == 10) {
	            // A null command would throw on getI below; the general catch turns that into
	            // 49152.
	            DicomObject command = pAssociation.receiveCommand();
	            LOGGER.debug("Received command %s", DicomUtilities.dump(command));
				int status = command.getI(DDict.dStatus);
				if (status == 65280) {
					connectionStatus = pAssociation.peek();
					LOGGER.debug("Association status = %s", getAssociationStatusDescription(connectionStatus));
				} else {
					LOGGER.debug("Finished receiving 'C-STORE' responses...");
					return status;
				}
	        }

	        // Reached only when the association stopped carrying data before a final status
	        // arrived.
	        return 49152;
		} catch (IOException e) {
	        LOGGER.error("IO error when sending C-MOVE request.", e);
			return 49152;
		} catch (Exception e) {
	        LOGGER.error("Error when sending C-MOVE request.", e);
			return 49152;
		}
	}
	
	/**
	 * Sends an N-GET for the listed tags and returns a two-element array: the response command,
	 * and the response data set or null. Exceptions propagate to the caller.
	 */
	public static DicomObject[] sendNGetRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID, int[] pRequestedAttributes) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		//Build N-GET request
		DicomObject request = DimseUtil.createNGetRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID, null);
		for (int i = 0; i < pRequestedAttributes.length; i++) {
			// Separate tag into group number and element number
			int[] attribute = { DDictBase.getGroup(pRequestedAttributes[i]), DDictBase.getElement(pRequestedAttributes[i]) };
			request.set(DDict.dAttributeIdentifierList, attribute, i);
		}
		
		// Send N-GET request
		pAssociation.send(pSopClassUID, request, null);
		// The response is read only when the next PDU carries data; any other state is raised as
		// an IOException.
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-GET request - might be disconnected");
		}
		
		// Receive N-GET response and data
		DicomObject command = pAssociation.receiveCommand();
		DicomObject data = null;
		// A data set is read only when CommandDataSetType differs from 257; otherwise the second
		// array slot stays null.
		if (command.getI(DDict.dCommandDataSetType) != 257) {
			data = pAssociation.receiveData();
		}
		
		return new DicomObject[] { command, data };
	}
	
	/**
	 * Creates SOP instance using the passed set of attributes.
	 */
	public static DicomObject sendNCreateRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID, Map pAttributeList) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		// The false flag goes with the map form: associationSendRequest copies the attributes into
		// the command object itself, not into a separate data set.
		DicomObject request = DimseUtil.createCreateRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID, false);
		
		associationSendRequest(pAssociation, pSopClassUID, pAttributeList, request);
		
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-CREATE request - might be disconnected");
		}
		
		// Only the response command is returned; no response data set is read.
		return pAssociation.receiveCommand();
	}

	/**
	 * Writes each map entry into pRequest, changing it in place, then sends it with no data set.
	 * Keys must be Integer tags, or the cast throws ClassCastException. A null map sends the
	 * command unchanged. When two entries resolve to the same tag, the one iterated last wins.
	 */
	private static void associationSendRequest(Association pAssociation, int pSopClassUID, Map pAttributeList, DicomObject pRequest) throws DicomException, IOException, IllegalValueException {
		// Copy the attributes into the request
		if (pAttributeList != null) {
			final Iterator iter = pAttributeList.entrySet().iterator();
			while (iter.hasNext()) {
				final Map.Entry entry = (Map.Entry) iter.next();
				
				final int tag = ((Integer) entry.getKey()).intValue();
				final Object value = entry.getValue();
				
				pRequest.set(tag, value);
			}
		}
		
		// Send request without data set
		pAssociation.send(pSopClassUID, pRequest, null);
	}
	
	/**
	 * Creates SOP instance using the passed DicomObject's attributes.
	 */
	public static DicomObject sendNCreateRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID, DicomObject pAttributes) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		// The flag is true only when attributes are supplied, and those attributes are sent as the
		// data set that follows the command.
		DicomObject request = DimseUtil.createCreateRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID, pAttributes != null);
		
		pAssociation.send(pSopClassUID, request, pAttributes);
		
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-CREATE request - might be disconnected");
		}
		
		return pAssociation.receiveCommand();
	}
	
	/**
	 * Updates SOP instance using the passed set of attributes.
	 */
	public static DicomObject[] sendNSetRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID, Map pAttributeList) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		// N-SET request
		DicomObject request = DimseUtil.createSetRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID);
		
		// Like the map-based N-CREATE, the attributes are merged into the command rather than sent
		// as a data set.
		associationSendRequest(pAssociation, pSopClassUID, pAttributeList, request);
		
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-SET request - might be disconnected");
		}
		
		// Receive N-SET response and data
		DicomObject command = pAssociation.receiveCommand();
		// The second slot stays null when CommandDataSetType is 257.
		DicomObject data = null;
		if (command.getI(DDict.dCommandDataSetType) != 257) {
			data = pAssociation.receiveData();
		}
		return new DicomObject[] { command, data };
	}
	
	/**
	 * Updates SOP instance using the passed DicomObject's attributes.
	 */
	public static DicomObject[] sendNSetRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID, DicomObject pAttributes) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		// N-SET request
		DicomObject request = DimseUtil.createSetRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID);
		
		// Build data set
		DicomObject data = new DicomObject();
		// Each element of pAttributes is copied into a new data set through
		// DicomUtilities.copyTag; with null attributes an empty data set is still sent.
		if (pAttributes != null) {
			final Enumeration vrs = pAttributes.enumerateVRs(false);
			while (vrs.hasMoreElements()) {
				TagValue tagValue = (TagValue) vrs.nextElement();
				DicomUtilities.copyTag(tagValue, data);
			}
		}
		
		// Send N-SET request and data
		pAssociation.send(pSopClassUID, request, data);
		
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-SET request - might be disconnected");
		}
		
		// Receive N-SET response and data
		DicomObject command = pAssociation.receiveCommand();
		DicomObject responseData = null;
		if (command.getI(DDict.dCommandDataSetType) != 257) {
			responseData = pAssociation.receiveData();
		}
		return new DicomObject[] { command, responseData };
	}
	
	/**
	 * Removes SOP instance.
	 */
	public static DicomObject sendNDeleteRequest(Association pAssociation, int pMsgId, int pSopClassUID, String pSopInstanceUID) throws DicomException, IllegalValueException, IOException, UnknownUIDException {
		// Sends no data set, and returns only the response command.
		DicomObject request = DimseUtil.createDeleteRequest(new Integer(pMsgId), new Integer(pSopClassUID), pSopInstanceUID);
		pAssociation.send(pSopClassUID, request, null);
		if (pAssociation.peek() != 10) {
			throw new IOException("Unable to get response to N-DELETE request - might be disconnected");
		}
		
		return pAssociation.receiveCommand();
	}
	
	/**
	 * Names the values that peek() returns in this class; any unlisted value maps to null.
	 */
	public static String getAssociationStatusDescription(int pStatus) {
		switch (pStatus) {
			case 14: return "ASSOCIATE_REQUEST";
			case 15: return "ASSOCIATE_ACKNOWLEDGE";
			case 16: return "ASSOCIATE_REJECT";
			case 10: return "PDATA_PDU";
			case 11: return "RELEASE_REQUEST";
			case 13: return "RELEASE_RESPONSE";
			case 12: return "ABORT";
			default: return null;
		}
	}
	
	/**
	 * Each response value here is its request value plus 32768; for example C_STORE 1 → 32769 and
	 * N_GET 272 → 33040. C_CANCEL_FIND (4095) has no response entry. Unknown values map to null.
	 */
	public static String getCommandTypeDescription(int pType) {
		switch (pType) {
			case 1: return "C_STORE_REQUEST";
            case 32: return "C_FIND_REQUEST";
            case 16: return "C_GET_REQUEST";
            case 33: return "C_MOVE_REQUEST";
            case 48: return "C_ECHO_REQUEST";
            case 4095: return "C_CANCEL_FIND_REQUEST";
            case 32769: return "C_STORE_RESPONSE";
            case 32800: return "C_FIND_RESPONSE";
            case 32784: return "C_GET_RESPONSE";
            case 32801: return "C_MOVE_RESPONSE";
            case 32816: return "C_ECHO_RESPONSE";
            case 256: return "N_EVENT_REPORT_REQUEST";
            case 272: return "N_GET_REQUEST";
            case 288: return "N_SET_REQUEST";
            case 304: return "N_ACTION_REQUEST";
            case 320: return "N_CREATE_REQUEST";
            case 336: return "N_DELETE_REQUEST";
            case 33024: return "N_EVENT_REPORT_RESPONSE";
            case 33040: return "N_GET_RESPONSE";
            case 33056: return "N_SET_RESPONSE";
            case 33072: return "N_ACTION_RESPONSE";
            case 33088: return "N_CREATE_RESPONSE";
            case 33104: return "N_DELETE_RESPONSE";
            default: return null;
		}
	}
}
